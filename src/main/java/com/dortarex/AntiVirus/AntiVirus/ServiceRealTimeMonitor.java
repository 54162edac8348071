/*
 * A service that cannot be bound (onBind returns null). Its lifetime bounds the
 * RealTimeMonitorReceiver, which is registered for package-added broadcasts in onCreate and
 * unregistered in onDestroy.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The real-time monitor service.
 * While it runs, newly installed applications are scanned by RealTimeMonitorReceiver.
 */
public class ServiceRealTimeMonitor extends Service {
	
	private RealTimeMonitorReceiver monitorReceiver = new RealTimeMonitorReceiver();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts match only a filter that declares the "package" data scheme.
		filter.addDataScheme("package");
		registerReceiver(monitorReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(monitorReceiver);
		super.onDestroy();
	}
}
