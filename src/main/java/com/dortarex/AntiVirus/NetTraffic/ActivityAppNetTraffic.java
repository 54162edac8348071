/*
 * Shows per-app network traffic. onCreate binds an empty appList to an AppTrafficAdapter. Each
 * onResume either shows the not-supported text when AppUtils.isOPhone is true, or hides the list,
 * shows a non-cancelable progress dialog and starts an AppNetTrafficThread. loadAppTraffic is the
 * static routine that rebuilds appList in place from per-uid byte counters, and handler holds an
 * AppListHandler built with this activity.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityAppNetTraffic extends Activity{
    ProgressDialog progressDialog;
    ListView listView;
    /**
     * This list is shared: the adapter is built around this same object and loadAppTraffic clears
     * and refills it in place.
     */
    List appList;
    AppTrafficAdapter adapter;
    TextView notSupportText;
    
    Handler handler = new AppListHandler(this); 

    // Fills appList with the traffic of every installed app except this one, one entry per uid
    static void loadAppTraffic(ActivityAppNetTraffic traffic) {
        // Keying the TreeMap by uid means only the first package seen for a uid gets an entry.
        // Apps that share a uid, and so share its counters, are not counted twice.
        Map<Integer, String> map = new TreeMap<>();
        // Clearing first keeps repeated onResume passes from duplicating entries.
        traffic.appList.clear();
        PackageManager packageManager = traffic.getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (!info.packageName.equals("com.dortarex.AntiVirus")) {
                int uid = info.uid;
                // The uid is marked as seen before the zero-traffic check. A skipped uid therefore
                // stays skipped for later packages with the same uid, which would read the same
                // counters.
                if (!map.containsKey(uid)) {
                    map.put(uid, packageManager.getApplicationLabel(info).toString());
                    long rxBytes;
                    long txBytes;
                    // Systems below API level 8 use a different traffic source
                    if (AppUtils.getSdkVersion() < Build.VERSION_CODES.FROYO) {
                        rxBytes = NetStats.getUidRxBytes(uid);
                        txBytes = NetStats.getUidTxBytes(uid);
                    } else {
                        rxBytes = NetTrafficHelper.getUidRxBytes(uid);
                        txBytes = NetTrafficHelper.getUidTxBytes(uid);
                    }
                    // An app is dropped only when both directions are at or below zero. For
                    // example, rx 0 and tx 512 is kept, with a total of 512.
                    if (rxBytes <= 0L && txBytes <= 0L) {
                        continue;
                    }
                    String label = info.loadLabel(packageManager).toString();
                    String packageName = info.packageName;
                    Drawable icon = info.loadIcon(packageManager);
                    AppTrafficInfo item = new AppTrafficInfo();
                    item.setIcon(icon);
                    item.setLabel(label);
                    item.setPackageName(packageName);
                    item.setUid(uid);
                    item.setTotal(rxBytes + txBytes);
                    item.setUpload(txBytes);
                    item.setDownload(rxBytes);
                    traffic.appList.add(item);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.appnettrafficlist);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImageView logoImageView = (ImageView)findViewById(R.id.imgLogo);
        logoImageView.setVisibility(View.GONE);
        TextView shieldTextView = (TextView)findViewById(R.id.txtMobiShield);
        shieldTextView.setVisibility(View.GONE);
        TextView titleTextView = (TextView)findViewById(R.id.txtTitle);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.TRAFFIC_APP));
        
        notSupportText = (TextView) findViewById(R.id.textNotSupport);
        listView = (ListView) findViewById(R.id.listApp);
        appList = new ArrayList();
        adapter = new AppTrafficAdapter(this, getBaseContext(), appList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        if(AppUtils.isOPhone(this)) {
            notSupportText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            // A fresh dialog is built on every resume. Because it is non-cancelable, the user
            // cannot dismiss it while the list is hidden.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
            progressDialog.setCancelable(false);
            progressDialog.show();
            listView.setVisibility(View.GONE);
            new AppNetTrafficThread(this).start();
        }
    }
}
