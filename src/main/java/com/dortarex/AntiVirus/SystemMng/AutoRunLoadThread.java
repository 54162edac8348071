/*
 * Loads the auto-run list on a background thread. It asks the package manager for receivers of
 * ACTION_BOOT_COMPLETED, keeps user apps, and marks each one disabled when the ScanDatabase has a
 * row for it. It then removes duplicate packages, sorts the rest and adds them to the activity's
 * appList. The database is opened at the start and closed before handler receives message 0.
 * appList is cleared at the start and refilled only at the end.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.dortarex.AntiVirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
final class AutoRunLoadThread extends Thread {
	private ActivityAutoRunSoftwareMng activity;

	AutoRunLoadThread(ActivityAutoRunSoftwareMng activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Get Inforamtion
		activity.database.open();
		activity.appList.clear();
		PackageManager packageManager = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED, null);

		List<ResolveInfo> resolveinfolist = packageManager
				.queryBroadcastReceivers(intent, 0);

		List list = new ArrayList();
		for (int i = 0; i < resolveinfolist.size(); i++) {

			ResolveInfo resolveInfo = resolveinfolist.get(i);

			String name = resolveInfo.activityInfo.applicationInfo.loadLabel(
					packageManager).toString();
			String resolvePackageName = resolveInfo.activityInfo.packageName;
			String versionName = "";
			int userApp = 0;
			int appSize = 0;

			// Receivers whose app label equals the MobiShield string are left out.
			if (!name.equals(activity.getString(R.string.MobiShield))) {
				try {
					// If this lookup fails, versionName stays empty and the row shows only the
					// VERSION prefix.
					PackageInfo pi = packageManager.getPackageInfo(
							resolvePackageName, PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS);
					versionName = pi.versionName;

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				Drawable icon = resolveInfo.activityInfo.applicationInfo
						.loadIcon(packageManager);

				if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					userApp = 1;
				}

				if (userApp == 1) {

					// get App Size
					String aPath = resolveInfo.activityInfo.applicationInfo.sourceDir;
					java.io.File aFile = new java.io.File(aPath);
					long aLength = aFile.length();
					if (aLength < 1024) {
						appSize = 1;
					} else {
						appSize = (int) aLength / 1024;
					}

					// 1 means enabled. Any row returned for the package makes the app show as
					// disabled, and a null cursor drops the app from the list.
					int enabledState = 1;
					
					Cursor cursor = activity.database
							.queryAutorunAppByName(resolvePackageName);
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							enabledState = 0;
						}
						cursor.close();	
					}else{
						continue ;
					}

					AppInfo appInfo = new AppInfo();
					appInfo.setIcon(icon);
					appInfo.setName(name);
					appInfo.setPackageName(resolvePackageName);
					appInfo.setSize(appSize + "K");
					appInfo.setVersion(activity.getString(R.string.VERSION)
							+ versionName);
					appInfo.setEnabled(enabledState==1);
					list.add(appInfo);
				}
			}
		}

		// An app can declare several boot receivers, and each comes back as its own ResolveInfo.
		// Entries are therefore reduced to one per package name, keeping the first.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (((AppInfo) list.get(j)).getPackageName().equals(
						((AppInfo) list.get(i)).getPackageName())) {
					list.remove(j);
				}
			}
		}

		// Sort packages
		Collections.sort(list, new AutoRunNameComparator(activity));
		activity.appList.addAll(list);

		// Closed after appList is filled and before the handler is told to update the UI.
		activity.database.close();

		// Tell the activity to update the UI
		activity.handler.sendEmptyMessage(0);
	}
}
