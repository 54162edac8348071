/*
 * Each broadcast first seeds process-wide state, loading the four system traffic baselines and the
 * current day from settings while they are still zero, then for the traffic action starts a
 * TrafficUpdateThread unless EnableTrafficMonitor is false, which defaults to true. The instance
 * fields carry the context and the today and month totals to AlarmHandler, which reads them when
 * it handles its message.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * Alarm receiver that starts a traffic update, when monitoring is enabled, on the
 * "com.dortarex.AntiVirus.NetTraffic" action.
 */
public class NetTrafficAlarmReceiver extends BroadcastReceiver {
	Context context;
	// 系统流量，月流量统计
	long todayMobile = 0L;
	long todayWifi = 0L;
	long monthMobile = 0L;
	long monthWifi = 0L;

	/**
	 * Built together with the receiver, so it posts to the looper of the thread that constructs
	 * the receiver.
	 */
	Handler alarmHandler = new AlarmHandler(this);

	// 系统流量，计算记录
	public static long[] sysTodayTraffic = new long[4];
	// 本次流量增量
	public static long[] sysDelta = new long[4];

	static long currentDay = 0L;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 读取系统当天流量
		if (0 == sysTodayTraffic[0] && 0 == sysTodayTraffic[1] && 0 == sysTodayTraffic[2] && 0 == sysTodayTraffic[3]) {
			sysTodayTraffic[0] = AppUtils.getLong(this.context, "SysTodayMobileRx", "DortaRex_AntiVirus");
			sysTodayTraffic[1] = AppUtils.getLong(this.context, "SysTodayMobileTx", "DortaRex_AntiVirus");
			sysTodayTraffic[2] = AppUtils.getLong(this.context, "SysTodayWifiRx", "DortaRex_AntiVirus");
			sysTodayTraffic[3] = AppUtils.getLong(this.context, "SysTodayWifiTx", "DortaRex_AntiVirus");
		}

		// 读取当前日期
		if (0 == currentDay) {
			// Reloaded only while it is 0, so a stored 0 is fetched again on every broadcast.
			currentDay = AppUtils.getLong(this.context, "CurrentDay", "DortaRex_AntiVirus");
		}

		String action = intent.getAction();

		// 流量更新广播处理
		if (action.equals("com.dortarex.AntiVirus.NetTraffic")) {
			boolean isEnableTrafficMonitor = AppUtils.getBoolean(context, "EnableTrafficMonitor",
					"DortaRex_AntiVirus", true);
			if (isEnableTrafficMonitor) {
				TrafficUpdateThread trafficUpdateThread = new TrafficUpdateThread(this);
				trafficUpdateThread.start();
			}
		}
	}
}
