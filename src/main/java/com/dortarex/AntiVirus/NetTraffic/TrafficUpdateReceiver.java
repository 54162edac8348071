/*
 * Refreshes ActivityNetTrafficMonitor when the Update_NetTrafficData broadcast arrives, which the
 * activity only receives while resumed. It rereads the today and month mobile and Wi-Fi totals
 * from settings rather than from the broadcast extras, formats them with Formatter.formatFileSize,
 * stores the strings on the activity where MonitorHandler also reads them, computes the remaining
 * monthly allowance and sets the limit status line. Receivers registered without a handler run on
 * the main thread, so it writes the views directly.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

final class TrafficUpdateReceiver extends BroadcastReceiver {
	private ActivityNetTrafficMonitor monitor;

	TrafficUpdateReceiver(ActivityNetTrafficMonitor activity) {
		monitor = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.dortarex.AntiVirus.NetTraffic.Update_NetTrafficData")) {
			long todayMobile = AppUtils.getLong(monitor, "TodayMobile", "DortaRex_AntiVirus");
			long todayWifi = AppUtils.getLong(monitor, "TodayWifi", "DortaRex_AntiVirus");
			long monthMobile = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_AntiVirus");
			long monthWifi = AppUtils.getLong(monitor, "MonthWifi", "DortaRex_AntiVirus");
			monitor.todayMobileSize = Formatter.formatFileSize(monitor, todayMobile);
			monitor.todayWifiSize = Formatter.formatFileSize(monitor, todayWifi);
			monitor.monthMobileSize = Formatter.formatFileSize(monitor, monthMobile);
			monitor.monthWifiSize = Formatter.formatFileSize(monitor, monthWifi);
			long remain = 0L;
			int monthTrafficLimitSize = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");

			// Remaining is the limit in bytes minus usage, floored at 0, and 0 when no limit is
			// set; e.g. a 100 MB limit with 30 MB used gives 104857600 - 31457280 = 73400320
			// bytes, about 70 MB.
			if (monthTrafficLimitSize > 0) {
				// Strictly greater, so usage exactly at the limit takes the else branch and also
				// gives 0.
				if (monthMobile > 1024L * monthTrafficLimitSize * 1024L) {
					remain = 0L;
				} else {
					remain = 1024L * monthTrafficLimitSize * 1024L - monthMobile;
				}
			} else {
				remain = 0L;
			}
			monitor.remainMonthSize = Formatter.formatFileSize(monitor, remain);

			// The same setting read again as a long for the status checks below.
			long monthTrafficLimit = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");

			monitor.todayMobileText.setText(monitor.getString(R.string.DAY_TRAFFIC) + monitor.todayMobileSize);
			monitor.monthMobileText.setText(monitor.getString(R.string.MONTH_TRAFFIC) + monitor.monthMobileSize);
			monitor.todayWifiText.setText(monitor.getString(R.string.DAY_TRAFFIC) + monitor.todayWifiSize);
			monitor.monthWifiText.setText(monitor.getString(R.string.MONTH_TRAFFIC) + monitor.monthWifiSize);
			monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monthTrafficLimit + "M");
			monitor.remainMonthText
					.setText(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC) + monitor.remainMonthSize);

			// Uses the same rules as MonitorHandler: used-up is checked before the warning
			// threshold, so at or past the full limit the run-out text wins, and with no warning
			// percentage the status text stays as it was while the remaining line becomes -.
			if (monthTrafficLimit > 0) {
				monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monthTrafficLimit + "M");
				// 检查流量限额状态
				int monthTrafficWarningInt = AppUtils.getInt(monitor, "MonthTrafficWarning", "DortaRex_AntiVirus");
				long monthTrafficLimitInt = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
				long monthMobileTraffic = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_AntiVirus");
				if (monthTrafficWarningInt > 0) {
					// Dividing by 100 before the multiply truncates; e.g. a 30 MB limit at 85
					// percent gives 31457280 / 100 = 314572, times 85 = 26738620 bytes.
					long monthTrafficWarning = (monthTrafficLimitInt * 1024L * 1024L / 100L)
							* monthTrafficWarningInt;
					if (monthMobileTraffic >= (monthTrafficLimitInt * 1024L * 1024L)) {
						monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textred));
						monitor.limitStatusText.setText(R.string.TRAFFIC_LIMIT_RUN_OUT);
					} else if (monthMobileTraffic >= monthTrafficWarning) {
						monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textred));
						monitor.limitStatusText.setText(R.string.TRAFFIC_LIMIT_RUNNING_OUT);
					} else {
						monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textblue));
						monitor.limitStatusText.setText(R.string.TRAFFIC_LIMIT_ENOUGH);
					}
				} else {
					// 未设置
					monitor.remainMonthText.setText(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC) + "-");
				}
			} else {
				// No limit set: the remaining size computed above is replaced by -, and the limit
				// line by the not-set text.
				monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textred));
				monitor.limitStatusText.setText(R.string.PLEASE_SET_TRAFFIC_LIMIT);
				monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monitor.getString(R.string.HAVNT_SETTING));
				monitor.remainMonthText.setText(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC) + "-");
			}
		}
	}
}
