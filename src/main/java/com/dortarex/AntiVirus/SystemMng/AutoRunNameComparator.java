/*
 * Orders AppInfo entries by display name with the default-locale Collator, so sorting follows
 * locale text rules rather than raw character codes.
 */
package com.dortarex.AntiVirus.SystemMng;

import java.text.Collator;
import java.util.Comparator;

/**
 * 以应用名称排序的比较器
 */
final class AutoRunNameComparator implements Comparator {
	private ActivityAutoRunSoftwareMng activity;

	AutoRunNameComparator(ActivityAutoRunSoftwareMng activity) {
		this.activity = activity;
	}

	/**
	 * Both arguments must be AppInfo, otherwise the casts throw ClassCastException.
	 */
	public final int compare(Object obj1, Object obj2) {
		AppInfo appInfo1 = (AppInfo) obj1;
		AppInfo appInfo2 = (AppInfo) obj2;
		String name1 = appInfo1.getName();
		String name2 = appInfo2.getName();

		return Collator.getInstance().compare(name1, name2);
	}

}
