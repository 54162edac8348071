/*
 * Computes the traffic monitor's display strings on a worker thread. It reads today's and this
 * month's mobile and wifi byte totals, plus the monthly limit, from stored values. It then derives
 * the remaining mobile allowance, writes formatted sizes into the monitor's fields and signals the
 * monitor's update handler.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.text.format.Formatter;

import com.dortarex.AntiVirus.util.AppUtils;

final class TrafficStatsThread extends Thread {
    private ActivityNetTrafficMonitor monitor;

    TrafficStatsThread(ActivityNetTrafficMonitor monitor) {
        this.monitor = monitor;
    }

    public final void run() {
        try {
            long todayMobile = AppUtils.getLong(this.monitor, "TodayMobile", "DortaRex_AntiVirus");
            long todayWifi = AppUtils.getLong(this.monitor, "TodayWifi", "DortaRex_AntiVirus");
            long monthMobile = AppUtils.getLong(this.monitor, "MonthMobile", "DortaRex_AntiVirus");
            long monthWifi = AppUtils.getLong(this.monitor, "MonthWifi", "DortaRex_AntiVirus");
            long monthLimit = AppUtils.getInt(this.monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
            long remainMonth = 0;
            // The limit is stored in MB
            if (monthLimit > 0) {
                // monthLimit is a long, so the MB-to-byte product does not overflow int. For
                // example, 100 MB is 104857600 bytes, and 60 MB used leaves 40 MB; use at or above
                // the limit gives 0.
                if (1024 * 1024 * monthLimit > monthMobile) {
                    remainMonth = (1024 * 1024 * monthLimit) - monthMobile;
                } else {
                    remainMonth = 0;
                }
            }
            this.monitor.todayMobileSize = Formatter.formatFileSize(this.monitor, todayMobile);
            this.monitor.todayWifiSize = Formatter.formatFileSize(this.monitor, todayWifi);
            this.monitor.monthMobileSize = Formatter.formatFileSize(this.monitor, monthMobile);
            this.monitor.monthWifiSize = Formatter.formatFileSize(this.monitor, monthWifi);
            this.monitor.remainMonthSize = Formatter.formatFileSize(this.monitor, remainMonth);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sent even after an exception, so the monitor is always told to refresh, possibly with
        // its previous strings.
        this.monitor.updateHandler.sendEmptyMessage(0);
    }
}
