/*
 * Opens the app details screen for the tapped auto-start row, passing the entry's package name
 * under the "pkgname" extra key.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

// 列表项单击监听器
final class AutoRunItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityAutoRunSoftwareMng activity;

	AutoRunItemClickListener(ActivityAutoRunSoftwareMng activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes the activity's appList directly, so it must match the order
		// the adapter shows.
		AppInfo item = (AppInfo) activity.appList.get(position);
		String pkgName = item.getPackageName();

		// 显示详细信息窗口
		Intent intent = new Intent(activity, ActivityAppDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("pkgname", pkgName);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
