package com.dortarex.AntiVirus.SystemMng;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: installs fake apps and waits for the screens' loader threads. */
final class SysTest {
	static PackageInfo install(String pkg, String label, boolean system, int apkBytes) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File apk = new File(ctx.getCacheDir(), pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[apkBytes]);
		}
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.processName = pkg;
		ai.nonLocalizedLabel = label;
		ai.sourceDir = ai.publicSourceDir = apk.getPath();
		ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		ai.uid = 10000 + (pkg.hashCode() & 0xfff);
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.2";
		pi.applicationInfo = ai;
		shadowOf(ctx.getPackageManager()).installPackage(pi);
		return pi;
	}

	static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		info.pkgList = new String[] { name };
		return info;
	}

}
