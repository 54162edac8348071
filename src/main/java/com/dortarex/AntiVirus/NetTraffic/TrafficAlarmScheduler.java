/*
 * Schedules a repeating broadcast to the given receiver class at one of two rates: hourly wake-ups
 * in low mode or 30-second ticks in high mode. The pending intent is built once in the
 * constructor. setMode reprograms the alarm only when the mode changes, and cancel removes the
 * alarm.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * 流量监控定时刷新
 */
public final class TrafficAlarmScheduler {

	private final AlarmManager alarmManager;
	private final PendingIntent pendingIntent;
	/**
	 * This is null until the first setMode, so the first call with any mode schedules the alarm.
	 */
	private RefreshMode mode = null;
	
	public TrafficAlarmScheduler(Service service, Class broadcastClass) {
		this.alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		final Intent refresh = new Intent(service, broadcastClass);
		refresh.setAction("com.dortarex.AntiVirus.NetTraffic");
		// FLAG_CANCEL_CURRENT drops any earlier matching pending intent, so a new scheduler
		// replaces one created before it.
		this.pendingIntent = PendingIntent.getBroadcast(
				service, 0, refresh, PendingIntent.FLAG_CANCEL_CURRENT
		);
	}
	
	public final void cancel() {
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * Sets the refresh mode of the repeating alarm.
	 * @param newMode set alarm mode
	 * @return true if the alarm mode changed
	 */
	public final boolean setMode(RefreshMode newMode) {
		boolean changed = false;
		if(this.mode != newMode) {
			switch(newMode) {
			case REFRESH_LOW:
				// The start is minute 59 of the current hour. At 10:15 the first alarm is at
				// 10:59:00, then every hour after; if that moment has already passed, the alarm
				// fires at once.
				final Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 0);
				final long startTime = calendar.getTimeInMillis();
				// Reusing the same pending intent makes each setRepeating call replace the
				// previous alarm instead of adding a second one.
				alarmManager.setRepeating(
						AlarmManager.RTC_WAKEUP,
						startTime,
						60 * 60 * 1000,
						pendingIntent
						);
				break;
			case REFRESH_HIGH:
				// This elapsed-time alarm starts now and repeats every 30 seconds, without waking
				// the device.
				long currentTime = SystemClock.elapsedRealtime();
				alarmManager.setRepeating(
						AlarmManager.ELAPSED_REALTIME,
						currentTime,
						30 * 1000,
						pendingIntent
						);
				break;
			}
			changed = true;
			this.mode = newMode;
		}
		return changed;
	}
}
