/*
 * Keeps the installed-app screen's selectedPackages in step with checkbox changes, storing the
 * checkbox's view id, which the adapter sets to the row position.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.CompoundButton;

// 列表项Checkbox的监听器
final class InstalledAppCheckListener implements CompoundButton.OnCheckedChangeListener {
	private ActivityInstalledSoftwareMng activity;

	InstalledAppCheckListener(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position;

		if (isChecked) {
			position = buttonView.getId();
			activity.selectedPackages.add(position);
		}
		else {
			activity.selectedPackages.remove(buttonView.getId());
		}
	}

}
