/*
 * Loads per-app traffic for the activity off the UI thread, then signals completion by sending
 * message 0 to the activity's handler.
 */
package com.dortarex.AntiVirus.NetTraffic;

final class AppNetTrafficThread extends Thread {

	private ActivityAppNetTraffic activity;

	AppNetTrafficThread(ActivityAppNetTraffic activity) {
		this.activity = activity;
	}

	public void run() {
		ActivityAppNetTraffic.loadAppTraffic(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
