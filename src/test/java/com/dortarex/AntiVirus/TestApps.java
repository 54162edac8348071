/*
 * Creates a fake app for a test. It can write the given apk bytes to dir/pkg.apk, builds
 * application and package info that point at that file with version 1.2 and the system flag if
 * asked, and installs it in Robolectric's package manager. The PackageInfo is returned so a test
 * can change it and install it again.
 */
package com.dortarex.AntiVirus;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/** Test helper: installs fake apps in Robolectric's package manager. */
public final class TestApps {

    /** Installs pkg with its apk at dir/pkg.apk; writes apk there unless it is null. */
    public static PackageInfo install(String pkg, String label, boolean system, File dir, byte[] apk) throws IOException {
        File file = new File(dir, pkg + ".apk");
        // With apk null no file is written, yet sourceDir and publicSourceDir still point at
        // dir/pkg.apk.
        if (apk != null) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(apk);
            }
        }
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.processName = pkg;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = ai.publicSourceDir = file.getPath();
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The uid is 10000 plus the low 12 bits of the name's hash, which lies in 10000 to 14095.
        // Two names whose hashes share those bits get the same uid.
        ai.uid = 10000 + (pkg.hashCode() & 0xfff);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.2";
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return pi;
    }
}
