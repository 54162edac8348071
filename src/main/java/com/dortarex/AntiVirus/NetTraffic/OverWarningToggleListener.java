/*
 * Button handler for the over-warning row. It inverts the stored EnableOverWarning flag, treating
 * a missing key as off, and notifies the settings adapter so the button text updates.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 超标警告开关
 */
final class OverWarningToggleListener implements View.OnClickListener {
	
	private NetTrafficSettingsAdapter adapter;

	OverWarningToggleListener(final NetTrafficSettingsAdapter instance) {
		adapter = instance;
	}

	public final void onClick(View v) {
		boolean enableOverWarning = AppUtils.getBoolean(adapter.settings,
				"EnableOverWarning", "DortaRex_AntiVirus", false);
		AppUtils.setBoolean(adapter.settings, "EnableOverWarning", "DortaRex_AntiVirus",
				!enableOverWarning);
		adapter.settings.settingsAdapter.notifyDataSetChanged();
	}
}
