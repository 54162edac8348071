/*
 * Tests the installed-apps screen with one user app and one system app installed. It checks that
 * only the user app is listed, with its name, version and size. It checks that uninstalling starts
 * nothing until a row is checked and then starts a single ACTION_DELETE intent for that package.
 * It also checks that the first entry of the long-press menu opens the app's details.
 */
package com.dortarex.AntiVirus.SystemMng;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

	@Test
	public void listsUserAppsAndUninstallsTheCheckedOne() throws Exception {
		TestApps.install("com.example.notes", "Notes", false, RuntimeEnvironment.getApplication().getCacheDir(), new byte[3000]);
		TestApps.install("com.example.settings", "Settings", true, RuntimeEnvironment.getApplication().getCacheDir(), new byte[10]);

		ActivityInstalledSoftwareMng activity = Robolectric.buildActivity(ActivityInstalledSoftwareMng.class)
				.setup().get();
		waitUntil(5000, () -> activity.listView.getVisibility() == View.VISIBLE);

		int notes = -1;
		for (int i = 0; i < activity.appList.size(); i++) {
			AppInfo item = (AppInfo) activity.appList.get(i);
			if (item.getPackageName().equals("com.example.notes"))
				notes = i;
			// com.example.settings was installed with FLAG_SYSTEM, so it must never appear in the
			// list.
			assertEquals(false, item.getPackageName().equals("com.example.settings"));
		}
		View row = activity.adapter.getView(notes, null, activity.listView);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
		// The version comes from the "1.2" that TestApps.install sets on every package.
		assertEquals("Version: 1.2", ((TextView) row.findViewById(R.id.txtAppVer)).getText().toString());
		// The 3000-byte apk shows as 2K: 3000 / 1024 is about 2.93, so the size is rounded down
		// rather than to the nearest unit.
		assertEquals("2K", ((TextView) row.findViewById(R.id.txtAppSize)).getText().toString());

		// nothing checked: nothing is uninstalled
		activity.findViewById(R.id.btnUninstall).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The item click checks the row, so the next uninstall click has one package to act on.
		activity.listView.performItemClick(row, notes, notes);
		activity.findViewById(R.id.btnUninstall).performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		// A second null shows exactly one delete intent was started for the one checked app.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the long press menu's first entry opens the details
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, row, notes, notes);
		// The long press is made by calling the list's listener directly with the row and its
		// position. The menu it opens is the latest alert dialog.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityAppDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("com.example.notes", details.getStringExtra("pkgname"));
	}
}
