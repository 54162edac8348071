/*
 * Sorts AppInfo entries by display name with the default-locale Collator; both arguments must be
 * AppInfo or the casts throw ClassCastException.
 */
package com.dortarex.AntiVirus.SystemMng;

import java.text.Collator;
import java.util.Comparator;

/**
 * 以应用名称排序的比较器
 */
final class InstalledAppNameComparator implements Comparator {
	// 所属的Activity
	private ActivityInstalledSoftwareMng activity;

	InstalledAppNameComparator(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public final int compare(Object obj1, Object obj2) {
		AppInfo appInfo1 = (AppInfo) obj1;
		AppInfo appInfo2 = (AppInfo) obj2;
		String name1 = appInfo1.getName();
		String name2 = appInfo2.getName();

		// Collator.getInstance returns a new collator on each call, so every comparison creates
		// one.
		return Collator.getInstance().compare(name1, name2);
	}

}
