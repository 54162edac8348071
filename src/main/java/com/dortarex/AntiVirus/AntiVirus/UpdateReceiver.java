/*
 * Listens for the "com.dortarex.AntiVirus.UPDATE_VIRUSDB" broadcast and queues an adapter refresh
 * on the activity's UI thread; it ignores any other action.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
	final ActivityMobiShield shield;
	
	UpdateReceiver(ActivityMobiShield shieldArg) {
		shield = shieldArg;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.dortarex.AntiVirus.UPDATE_VIRUSDB")) {
			shield.runOnUiThread(new AdapterRefreshRunnable(this));
		}
	}
}
