/*
 * Schedules and cancels periodic virus database update checks. onCreate sets a repeating wakeup
 * alarm that broadcasts the UpdateVirusDB action to AlarmReceiver 30 seconds after start, then
 * every 8 hours. onDestroy rebuilds the same broadcast intent so the alarm can be matched and
 * cancelled.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 类ServiceUpdateVirusDB是一个更新病毒库的后台服务。
 *  服务设置闹钟，每隔8个小时由AlarmReceiver检测更新病毒库。
 */
public class ServiceUpdateVirusDB extends Service{
	/**
	 * 设置服务不绑定相应的控件。
	 * @param intent
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 设置闹钟，每隔8个小时检测一次新版病毒库。
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AlarmManager alertMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction("com.dortarex.AntiVirus.UpdateVirusDB");
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent for this intent before making a
		// new one, so a re-created service leaves only the latest one live.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. The first check
		// fires 30000 ms from now, then every 8 times INTERVAL_HOUR.
		alertMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+30*1000, AlarmManager.INTERVAL_HOUR*8, pendingIntent);
	}

	/**
	 * 取消闹钟
	 */
	@Override
	public void onDestroy() {
		AlarmManager alertMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// This intent must match the one in onCreate by component and action, or cancel finds no
		// alarm.
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction("com.dortarex.AntiVirus.UpdateVirusDB");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alertMgr.cancel(pendingIntent);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
