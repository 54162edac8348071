/*
 * Calls refreshTraffic on its ServiceNetTraffic for every Wi-Fi state broadcast, without reading
 * the new state, which puts the alarm scheduler into REFRESH_HIGH mode.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiStateReceiver extends BroadcastReceiver {
	private ServiceNetTraffic service;

	WifiStateReceiver(ServiceNetTraffic wifiService) {
		service = wifiService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.refreshTraffic();
	}
}
