/*
 * Keeps the traffic alarms running: onCreate builds a TrafficAlarmScheduler aimed at
 * NetTrafficAlarmReceiver and listens for Wi-Fi state changes, and each start command or Wi-Fi
 * change calls refreshTraffic to switch it to REFRESH_HIGH mode. onDestroy unregisters the
 * listener and cancels the scheduler. onBind returns null, so the service can only be started, not
 * bound.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

public class ServiceNetTraffic extends Service {
	private TrafficAlarmScheduler alarmScheduler;
	private final BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	final void refreshTraffic() {
		alarmScheduler.setMode(RefreshMode.REFRESH_HIGH);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alarmScheduler = new TrafficAlarmScheduler(this, NetTrafficAlarmReceiver.class);
		IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wifiStateReceiver);
		alarmScheduler.cancel();
	}

	@Override
	public void onStart(Intent intent, int id) {
		super.onStart(intent, id);
		refreshTraffic();
	}
}
