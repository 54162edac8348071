/*
 * Opens a system-management screen for the menu row that was tapped.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.AntiVirus.NetTraffic.ActivityNetTraffic;

final class SystemMenuClickListener implements AdapterView.OnItemClickListener {
	private ActivitySystemMng activity;

	SystemMenuClickListener(ActivitySystemMng activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		Intent intent;

		// Rows 0 to 3 open the task manager, installed-apps, auto-run and network-traffic screens;
		// any other position does nothing.
		switch (position) {
		case 0:
			intent = new Intent(activity, ActivityTaskManager.class);
			activity.startActivity(intent);
			break;

		case 1:
			intent = new Intent(activity, ActivityInstalledSoftwareMng.class);
			activity.startActivity(intent);
			break;

		case 2:
			intent = new Intent(activity, ActivityAutoRunSoftwareMng.class);
			activity.startActivity(intent);
			break;

		case 3:
			intent = new Intent(activity, ActivityNetTraffic.class);
			activity.startActivity(intent);
			break;
		}
	}
}
