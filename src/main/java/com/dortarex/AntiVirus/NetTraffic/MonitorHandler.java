package com.dortarex.AntiVirus.NetTraffic;

import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

/**
 * Same rendering as TrafficUpdateReceiver, but from the size strings already stored on the
 * activity; keep the two in step.
 */
final class MonitorHandler extends Handler {
	private ActivityNetTrafficMonitor monitor;

	MonitorHandler(ActivityNetTrafficMonitor activity) {
		monitor = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 网络流量ＵＩ更新
		case 0: {
			long monthTrafficLimit = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
			monitor.todayMobileText.setText(new StringBuilder(String.valueOf(monitor.getString(R.string.DAY_TRAFFIC)))
					.append(monitor.todayMobileSize).toString());
			monitor.monthMobileText.setText(new StringBuilder(String.valueOf(monitor.getString(R.string.MONTH_TRAFFIC)))
					.append(monitor.monthMobileSize).toString());
			monitor.todayWifiText.setText(new StringBuilder(String.valueOf(monitor.getString(R.string.DAY_TRAFFIC)))
					.append(monitor.todayWifiSize).toString());
			monitor.monthWifiText.setText(new StringBuilder(String.valueOf(monitor.getString(R.string.MONTH_TRAFFIC)))
					.append(monitor.monthWifiSize).toString());
			monitor.limitMonthText.setText(new StringBuilder(String.valueOf(
					monitor.getString(R.string.LIMIT_MONTH_TRAFFIC))).append(monthTrafficLimit).append("M").toString());
			monitor.remainMonthText
					.setText(new StringBuilder(String.valueOf(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC)))
							.append(monitor.remainMonthSize).toString());
			
			// A limit of 0 or less counts as "not set".
			if (monthTrafficLimit > 0) {
				monitor.limitMonthText.setText(new StringBuilder(String.valueOf(monitor
						.getString(R.string.LIMIT_MONTH_TRAFFIC))).append(monthTrafficLimit).append("M").toString());
				// 检查流量限额状态
				int monthTrafficWarningInt = AppUtils
						.getInt(monitor, "MonthTrafficWarning", "DortaRex_AntiVirus");
				long monthTrafficLimitInt = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
				long monthMobileTraffic = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_AntiVirus");
				if (monthTrafficWarningInt > 0) {
					// Percentage of the limit in bytes; limit 100 and warning 90 give 94,371,840.
					long monthTrafficWarning = (monthTrafficLimitInt * 1024L * 1024L / 100L)
							* monthTrafficWarningInt;
					// The full-limit test comes first so exceeding it is never reported as only
					// "running out".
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
					monitor.remainMonthText.setText(new StringBuilder(String.valueOf(monitor
							.getString(R.string.REMAIN_MONTH_TRAFFIC))).append("-").toString());
				}
			} else {
				// No limit set: the remaining figure shows "-" instead of a size.
				monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textred));
				monitor.limitStatusText.setText(R.string.PLEASE_SET_TRAFFIC_LIMIT);
				monitor.limitMonthText.setText(new StringBuilder(String.valueOf(
						monitor.getString(R.string.LIMIT_MONTH_TRAFFIC))).append(
						monitor.getString(R.string.HAVNT_SETTING)).toString());
				monitor.remainMonthText.setText(new StringBuilder(String.valueOf(monitor
						.getString(R.string.REMAIN_MONTH_TRAFFIC))).append("-").toString());
			}
			break;
		}
		}
	}
}
