/*
 * Opens one traffic screen from the ActivityNetTraffic menu: position 0 the monitor, 1 the per-app
 * traffic list, 2 the settings; any other position does nothing.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class NetTrafficMenuListener implements AdapterView.OnItemClickListener {
	private ActivityNetTraffic menuActivity;

	NetTrafficMenuListener(ActivityNetTraffic activity) {
		menuActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
		switch (position) {
		case 0:
			// Each screen is started with the menu activity as context, so it opens on top of the
			// menu.
			menuActivity.startActivity(new Intent(menuActivity, ActivityNetTrafficMonitor.class));
			break;
		case 1:
			menuActivity.startActivity(new Intent(menuActivity, ActivityAppNetTraffic.class));
			break;
		case 2:
			menuActivity.startActivity(new Intent(menuActivity, ActivityNetTrafficSettings.class));
			break;
		}
	}
}
