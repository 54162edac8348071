/*
 * Button handler for the traffic monitor row. It inverts EnableTrafficMonitor, treating a missing
 * key as on, and starts or stops ServiceNetTraffic to match.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.Intent;
import android.view.View;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 流量监控开关
 */
final class TrafficMonitorToggleListener implements View.OnClickListener {
	
	private NetTrafficSettingsAdapter adapter;

	TrafficMonitorToggleListener(final NetTrafficSettingsAdapter instance) {
		adapter = instance;
	}

	@Override
	public void onClick(View v) {
		boolean enableTrafficMonitor = AppUtils.getBoolean(adapter.settings, "EnableTrafficMonitor",
				"DortaRex_AntiVirus", true);
		AppUtils.setBoolean(adapter.settings, "EnableTrafficMonitor",
				"DortaRex_AntiVirus", !enableTrafficMonitor);
		// The branch tests the old value: if monitoring was on, the service stops; if it was off,
		// the service starts.
		if (enableTrafficMonitor) {
			Intent intent = new Intent(adapter.settings, ServiceNetTraffic.class);
			adapter.settings.stopService(intent);
		} else {
			Intent intent = new Intent(adapter.settings, ServiceNetTraffic.class);
			adapter.settings.startService(intent);
		}
		// Refreshes the list so the button text reflects the new value.
		adapter.settings.settingsAdapter.notifyDataSetChanged();
	}

}
