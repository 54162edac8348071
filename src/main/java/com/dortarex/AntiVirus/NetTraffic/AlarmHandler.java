/*
 * Handles message 0 for a NetTrafficAlarmReceiver: it compares the receiver's month and today
 * mobile byte totals with the configured warning thresholds, posts notification 20001 or 20002
 * when one is reached, then broadcasts Update_NetTrafficData with all four totals. Both checks are
 * skipped unless EnableOverWarning is set, which defaults to false, and each also needs its own
 * positive warning setting. It reads the receiver's context and counters, so those must be filled
 * before the message is sent.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

final class AlarmHandler extends Handler {
	private NetTrafficAlarmReceiver receiver;

	AlarmHandler(NetTrafficAlarmReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 网络流量ＵＩ更新
		case 0: {
			// 检查是否有超限
			boolean isEnableOverWarning = AppUtils.getBoolean(this.receiver.context, "EnableOverWarning",
					"DortaRex_AntiVirus", false);
			// 超出月限制
			int monthTrafficLimitInt = AppUtils.getInt(this.receiver.context, "MonthTrafficLimit",
					"DortaRex_AntiVirus");
			int monthTrafficWarningInt = AppUtils.getInt(this.receiver.context, "MonthTrafficWarning",
					"DortaRex_AntiVirus");
			if (monthTrafficWarningInt > 0 && isEnableOverWarning) {
				// The limit is in MB and the warning in percent; dividing by 100 before
				// multiplying drops fractions, e.g. 500 MB at 80 gives 524288000 / 100 = 5242880,
				// times 80 = 419430400 bytes.
				long monthTrafficWarning = (monthTrafficLimitInt * 1024L * 1024L / 100L) * monthTrafficWarningInt;
				if (this.receiver.monthMobile >= monthTrafficWarning) {
					Intent monitorIntent = new Intent(this.receiver.context, ActivityNetTrafficMonitor.class);
					monitorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppUtils.showNotification(this.receiver.context,
							this.receiver.context.getString(R.string.MobiShield), this.receiver.context
									.getString(R.string.MONTH_OVER), 20001, monitorIntent);
				}
			}
			// 超出天限制
			int dayTrafficWarningInt = AppUtils.getInt(this.receiver.context, "DayTrafficWarning",
					"DortaRex_AntiVirus");
			if (dayTrafficWarningInt > 0 && isEnableOverWarning) {
				// The day warning is a plain MB figure, e.g. 20 becomes 20971520 bytes.
				long dayTrafficWarning = dayTrafficWarningInt * 1024L * 1024L;
				if (this.receiver.todayMobile >= dayTrafficWarning) {
					Intent monitorIntent = new Intent(this.receiver.context, ActivityNetTrafficMonitor.class);
					monitorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppUtils.showNotification(this.receiver.context,
							this.receiver.context.getString(R.string.MobiShield), this.receiver.context
									.getString(R.string.DAY_OVER), 20002, monitorIntent);
				}
			}
			// 发送更新通告
			Intent updateIntent = new Intent("com.dortarex.AntiVirus.NetTraffic.Update_NetTrafficData");
			Bundle intentBundle = new Bundle();
			intentBundle.putLong("todaymobile", this.receiver.todayMobile);
			intentBundle.putLong("todaywifi", this.receiver.todayWifi);
			intentBundle.putLong("monthmobile", this.receiver.monthMobile);
			intentBundle.putLong("monthwifi", this.receiver.monthWifi);
			updateIntent.putExtras(intentBundle);
			// Sent after both checks whatever their outcome; ActivityNetTrafficMonitor listens for
			// this action only while it is resumed.
			this.receiver.context.sendBroadcast(updateIntent);
			break;
		}
		}
	}
}
