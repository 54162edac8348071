/*
 * Starts an uninstall for each selected installed app except the app's own package, reading
 * positions from selectedPackages and looking each one up in appList.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.View;

import com.dortarex.AntiVirus.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

// 卸载选中按钮的监听器
final class UninstallSelectedListener implements View.OnClickListener {
	private ActivityInstalledSoftwareMng activity;

	UninstallSelectedListener(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 卸载所有选中的程序
		ArrayList uninstallList = new ArrayList(activity.selectedPackages);
		for (Iterator iterator = uninstallList.iterator(); iterator.hasNext();) {
			int position = (Integer) iterator.next();
			AppInfo item = (AppInfo) activity.appList.get(position);

			if (item.getPackageName().equals("com.dortarex.AntiVirus"))
				continue;	// 不能卸载本程序

			AppUtils.uninstallPackage(activity, item.getPackageName());
		}
	}

}
