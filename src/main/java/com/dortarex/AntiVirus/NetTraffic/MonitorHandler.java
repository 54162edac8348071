/*
 * Redraws ActivityNetTrafficMonitor's traffic views on message 0, using the size strings already
 * stored on the activity and the MonthTrafficLimit, MonthTrafficWarning and MonthMobile settings.
 * The status line gets one of four states: limit not set, used up, past the warning percentage, or
 * enough. The activity creates this handler on its main thread, and a Handler built that way runs
 * there, so writing the views here is allowed.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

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
			// The limit is stored in MB; 0 or less means none has been set.
			long monthTrafficLimit = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
			monitor.todayMobileText.setText(monitor.getString(R.string.DAY_TRAFFIC) + monitor.todayMobileSize);
			monitor.monthMobileText.setText(monitor.getString(R.string.MONTH_TRAFFIC) + monitor.monthMobileSize);
			monitor.todayWifiText.setText(monitor.getString(R.string.DAY_TRAFFIC) + monitor.todayWifiSize);
			monitor.monthWifiText.setText(monitor.getString(R.string.MONTH_TRAFFIC) + monitor.monthWifiSize);
			// Written first in every case, then replaced below when the no-limit branch picks
			// other text.
			monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monthTrafficLimit + "M");
			monitor.remainMonthText
					.setText(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC) + monitor.remainMonthSize);
			
			if (monthTrafficLimit > 0) {
				monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monthTrafficLimit + "M");
				// 检查流量限额状态
				int monthTrafficWarningInt = AppUtils
						.getInt(monitor, "MonthTrafficWarning", "DortaRex_AntiVirus");
				long monthTrafficLimitInt = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_AntiVirus");
				long monthMobileTraffic = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_AntiVirus");
				// Without a warning percentage the status text keeps whatever it showed before and
				// only the remaining line changes to -.
				if (monthTrafficWarningInt > 0) {
					long monthTrafficWarning = (monthTrafficLimitInt * 1024L * 1024L / 100L)
							* monthTrafficWarningInt;
					// Used-up is tested before the warning, so at or past the full limit the
					// stronger text wins; e.g. limit 100 MB and warning 90 give a threshold of
					// 1048576 × 90 = 94371840 bytes, so 95 MB (99614720) shows running out while
					// 100 MB (104857600) shows run out.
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
				// No limit set: red prompt to set one, and both the limit and the remaining lines
				// get placeholder text.
				monitor.limitStatusText.setTextColor(monitor.getResources().getColor(R.color.textred));
				monitor.limitStatusText.setText(R.string.PLEASE_SET_TRAFFIC_LIMIT);
				monitor.limitMonthText.setText(monitor.getString(R.string.LIMIT_MONTH_TRAFFIC) + monitor.getString(R.string.HAVNT_SETTING));
				monitor.remainMonthText.setText(monitor.getString(R.string.REMAIN_MONTH_TRAFFIC) + "-");
			}
			break;
		}
		}
	}
}
