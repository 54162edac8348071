/*
 * Sends the usage report off the UI thread: run passes a fixed statistics endpoint and the
 * launching activity to VirusDbUpdater.reportUsage.
 */
package com.dortarex.AntiVirus.Main;

import com.dortarex.AntiVirus.AntiVirus.VirusDbUpdater;

final class StatisticThread extends Thread {

    private ActivityMain activity;

    StatisticThread(ActivityMain activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String url = "http://service.vendor.example/statistic/statistic.php";
        VirusDbUpdater.reportUsage(url, activity);
    }
}
