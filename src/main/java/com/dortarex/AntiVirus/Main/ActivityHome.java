/*
 * Fills the home tab with the last-scan caption, the OS version and three usage bars: monthly
 * mobile traffic against the stored limit, used RAM, and used SD card space. onCreate only binds
 * the views and gives the scan button and the about image a HomeClickListener. onResume recomputes
 * every value each time the tab comes back to the foreground, so it relies on the views that
 * onCreate has already bound. A tap on the about image calls showDialog(0), which onCreateDialog
 * answers by building the about dialog.
 */
package com.dortarex.AntiVirus.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Home tab showing the last scan time, the system version and the traffic, memory and SD card usage.
 */
public class ActivityHome extends Activity {

    private ImageView mainButton;
    private ImageView aboutImage;
    private TextView startTitle;
    private TextView systemText;
    private TextView trafficText;
    private TextView memoryText;
    private TextView sdCardText;
    private ProgressBar trafficBar;
    private ProgressBar memoryBar;
    private ProgressBar sdCardBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mainButton = (ImageView) findViewById(R.id.mainbutton);
        aboutImage = (ImageView) findViewById(R.id.imgAbout);
        startTitle = (TextView) findViewById(R.id.str_title_start);

        systemText = (TextView) findViewById(R.id.textCurSystem);
        trafficText = (TextView) findViewById(R.id.textTrafficUse);
        memoryText = (TextView) findViewById(R.id.textMemoryUse);
        sdCardText = (TextView) findViewById(R.id.textSDCardUse);
        trafficBar = (ProgressBar) findViewById(R.id.progBarTraffic);
        memoryBar = (ProgressBar) findViewById(R.id.progBarMemory);
        sdCardBar = (ProgressBar) findViewById(R.id.progBarSDCard);

        // Each view gets its own listener instance, and the listener picks its action by switching
        // on the clicked view's id.
        mainButton.setOnClickListener(new HomeClickListener(this));
        aboutImage.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog. Any other id falls through and returns null.
        Dialog dialog = null;
        switch (id) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.about, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.MobiShield);
                builder.setIcon(R.drawable.mobishield52);
                builder.setView(view);
                // DialogOkListener.onClick has an empty body, so OK just closes the dialog through
                // AlertDialog's default dismissal.
                builder.setPositiveButton(R.string.OK, new DialogOkListener(this));
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {

        // An empty default means no scan has been recorded. A stored value must parse with the
        // pattern "yyyy-MM-dd H:mm" used below.
        String dateStr = AppUtils.getPreference(this, "LastFastScanTime", "DortaRex_AntiVirus", "");
        if (dateStr == null || dateStr.equals("")) {
            startTitle.setText(R.string.YOUR_MOBILE_HAVENT_EXAM);
        } else {
            try {
                Date now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
                Date lastTime = sdf.parse(dateStr);
                long diff = now.getTime() - lastTime.getTime();
                // The division truncates to whole days. A gap of 71 hours gives 2 and still shows
                // the raw date; the day count appears only from 72 hours (3 days) on.
                int days = (int) (diff / (24 * 60 * 60 * 1000));
                if (days > 2) {
                    String str = String.format(getString(R.string.LAST_EXAM), days);
                    // The LAST_EXAM text goes through Html.fromHtml, so it may carry markup. The
                    // LAST_EXAM1 text below is shown as plain text.
                    startTitle.setText(Html.fromHtml(str));
                } else {
                    String str = String.format(getString(R.string.LAST_EXAM1), dateStr);
                    startTitle.setText(str);
                }
            } catch (Exception e) {
            }
        }

        if (!AppUtils.isOPhone(this)) {
            String str = "Android " + android.os.Build.VERSION.RELEASE;
            systemText.setText(str);
        } else {
            String str = "OPhone " + android.os.Build.VERSION.RELEASE;
            systemText.setText(str);
        }

        String trafficStr = "100%";
        int trafficPercent = 100;
        // The limit is stored in megabytes and the usage in bytes, so the limit is scaled by
        // 1024*1024 as a long. A limit of 30 with 15728640 bytes used gives 15728640*100/31457280
        // = 50%. With no limit, or usage at or over it, the bar stays at 100%.
        long monthMobile = AppUtils.getLong(this, "MonthMobile", "DortaRex_AntiVirus");
        long monthTrafficLimit = AppUtils.getInt(this, "MonthTrafficLimit", "DortaRex_AntiVirus");
        if (monthTrafficLimit > 0 && monthTrafficLimit * 1024 * 1024 > monthMobile) {
            trafficPercent = (int) (monthMobile * 100 / (monthTrafficLimit * 1024 * 1024));
            trafficStr = trafficPercent + "%";
        }
        trafficBar.setProgress(trafficPercent);
        trafficText.setText(trafficStr);

        long curMemory = AppUtils.getAvailableMemory(this);
        long totalMemory = AppUtils.getTotalMemory();
        // Used memory is (total - available) * 100 / total. For example, total 512 and available
        // 128 gives 75%.
        int percent = (int) ((totalMemory - curMemory) * 100 / totalMemory);
        String str = percent + "%";
        memoryBar.setProgress(percent);
        memoryText.setText(str);

        if (AppUtils.isSdCardMounted()) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdCardDir.getPath());
            long totalBlocks = stat.getBlockCount();
            long availBlocks = stat.getAvailableBlocks();
            // This is the same formula on block counts, so the block size cancels out. For
            // example, 1000 blocks with 250 free gives 75%.
            percent = (int) ((totalBlocks - availBlocks) * 100 / totalBlocks);
            str = percent + "%";
            sdCardBar.setProgress(percent);
            sdCardText.setText(str);
        } else {
            // Without a mounted card the bar and label show 0%.
            sdCardBar.setProgress(0);
            sdCardText.setText("0%");
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
