/*
 * Hosts three tabs (home, antivirus, optimization) in a TabHost under a custom title bar. A
 * RadioGroup switches them through RadioTabListener, which uses the tab indexes 0 to 2. Each
 * creation increments the stored "OpenTimes" counter. When the network is available and
 * VirusDbUpdater is not already posting, it also starts a StatisticThread to report usage.
 * onResume clears notification 20000 whenever the screen returns.
 */
package com.dortarex.AntiVirus.Main;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.dortarex.AntiVirus.AntiVirus.ActivityMobiShield;
import com.dortarex.AntiVirus.AntiVirus.VirusDbUpdater;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.SystemMng.ActivitySystemMng;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.CloudClient;

public class ActivityMain extends TabActivity {
    private TabHost tabHost = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 界面代码
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);

        try {
            tabHost = getTabHost();
            // The intents, titleResIds and tags arrays are indexed together, and their order fixes
            // the tab indexes that RadioTabListener selects.
            Intent[] intents =
                {new Intent().setClass(this, ActivityHome.class), new Intent().setClass(this, ActivityMobiShield.class),
                        new Intent().setClass(this, ActivitySystemMng.class),
            };

            int[] titleResIds = new int[] {R.string.HOME, R.string.ANTIVIRUS, R.string.OPTIMIZATION};
            String[] tags = getResources().getStringArray(R.array.TAB_TAGS);

            // The array has five slots, but the loop stops at three, so only three tabs are added.
            // TAB_TAGS must hold at least three entries.
            TabSpec[] specs = new TabSpec[5];
            for (int i = 0; i < specs.length && i < 3; i++) {
                specs[i] = tabHost.newTabSpec(tags[i]);
                specs[i].setIndicator(getString(titleResIds[i]));
                if (i == 0) {
                    specs[0].setContent(intents[0]);
                }
                if (i == 1) {
                    specs[1].setContent(intents[1]);
                }
                if (i == 2) {
                    specs[2].setContent(intents[2]);
                }
                tabHost.addTab(specs[i]);
            }

            RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.tab_radio);
            radioGroup.setOnCheckedChangeListener(new RadioTabListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 保存当前是第几次使用该软件
        int oldOpenTimes = AppUtils.getInt(this, "OpenTimes", "DortaRex_AntiVirus");
        // The count rises on every onCreate, including each time the system recreates the
        // activity.
        AppUtils.setInt(this, "OpenTimes", "DortaRex_AntiVirus", oldOpenTimes + 1);

        // 发起统计信息
        if (CloudClient.isNetworkAvailable(this) && VirusDbUpdater.getPosting() == false) {
            Thread thread = new StatisticThread(this);
            thread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除通知栏
        NotificationManager notify_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification with id 20000 each time this screen comes to the foreground.
        notify_manager.cancel(20000);
    }

}
