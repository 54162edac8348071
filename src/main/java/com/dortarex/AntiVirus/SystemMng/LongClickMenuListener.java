/*
 * Handles the long-press operations menu for one installed-app row. Choice 0 opens the details
 * screen for that row's package under the "pkgname" extra, and other choices do nothing here.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 长按列表项的菜单操作监听器
 */
final class LongClickMenuListener implements DialogInterface.OnClickListener {
	private InstalledAppLongClickListener owner;
	/**
	 * Row position fixed when the menu opens, used as an index into the activity's appList.
	 */
	private final int position;

	LongClickMenuListener(InstalledAppLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		String pkgName;
		Intent intent;
		Bundle bundle;
		AppInfo item;

		switch (which) {
		case 0:
			item = (AppInfo) owner.activity.appList.get(position);
			pkgName = item.getPackageName();

			// 显示详细信息窗口
			intent = new Intent(owner.activity, ActivityAppDetails.class);
			bundle = new Bundle();
			bundle.putString("pkgname", pkgName);
			intent.putExtras(bundle);
			owner.activity.startActivity(intent);
			break;
		}
	}

}
