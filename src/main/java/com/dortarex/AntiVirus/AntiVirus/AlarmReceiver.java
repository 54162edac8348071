package com.dortarex.AntiVirus.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Alarm receiver that starts a virus-database update check on the
 * "com.dortarex.AntiVirus.UpdateVirusDB" action that ServiceUpdateVirusDB sets every 8 hours.
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Static and overwritten on each broadcast, so the update check thread uses the latest
	 * context.
	 */
	static Context context;

	Handler handler = new UpdateCheckHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver.context = context;
		// Every other action is ignored.
		if ("com.dortarex.AntiVirus.UpdateVirusDB".equals(intent.getAction())) {
			UpdateCheckThread updateCheckThread = new UpdateCheckThread(this);
			updateCheckThread.start();
		}
	}
}
