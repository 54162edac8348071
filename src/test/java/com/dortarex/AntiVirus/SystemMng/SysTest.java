package com.dortarex.AntiVirus.SystemMng;

import android.app.ActivityManager;

/** Test helper: builds the running-process entries that the tests give the activity manager. */
final class SysTest {
	/**
	 * pkgList holds only the process name, so each process stands for the package of the same
	 * name.
	 */
	static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		info.pkgList = new String[] { name };
		return info;
	}

}
