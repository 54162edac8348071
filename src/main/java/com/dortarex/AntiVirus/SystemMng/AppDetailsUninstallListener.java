/*
 * Asks AppUtils to uninstall the package named by the details activity's packageName field, then
 * finishes that activity.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.View;

import com.dortarex.AntiVirus.util.AppUtils;

// 卸载按钮的监听器
final class AppDetailsUninstallListener implements View.OnClickListener {
	private ActivityAppDetails activity;

	AppDetailsUninstallListener(ActivityAppDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppUtils.uninstallPackage(activity, activity.packageName);
		activity.finish();
	}

}
