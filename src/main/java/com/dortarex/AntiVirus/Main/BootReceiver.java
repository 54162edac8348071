/*
 * Reacts only to the boot-completed broadcast and starts the background services. The real-time
 * monitor starts only when "EnableMonitor" is true; a missing value counts as true. The virus
 * database updater, process scan and auto-run services start on every boot.
 */
package com.dortarex.AntiVirus.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortarex.AntiVirus.AntiVirus.ServiceProcessScan;
import com.dortarex.AntiVirus.AntiVirus.ServiceRealTimeMonitor;
import com.dortarex.AntiVirus.AntiVirus.ServiceUpdateVirusDB;
import com.dortarex.AntiVirus.SystemMng.ServiceAutoRun;
import com.dortarex.AntiVirus.util.AppUtils;

public class BootReceiver extends BroadcastReceiver {
    private String placeholderText = "";
    private String placeholderLabel = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Start monitor service
            if (AppUtils.getBoolean(context, "EnableMonitor", "DortaRex_AntiVirus", true)) {
                Intent serviceIntent = new Intent(context, ServiceRealTimeMonitor.class);
                context.startService(serviceIntent);
            }

            // Start update virus db service
            Intent dbIntent = new Intent(context, ServiceUpdateVirusDB.class);
            context.startService(dbIntent);

            // Start process scan service
            Intent procIntent = new Intent(context, ServiceProcessScan.class);
            context.startService(procIntent);

            // Start auto run service
            Intent autoIntent = new Intent(context, ServiceAutoRun.class);
            context.startService(autoIntent);
        }
    }

}
