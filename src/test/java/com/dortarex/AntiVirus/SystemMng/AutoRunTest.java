/*
 * Tests autorun blocking. The first test registers a fake boot receiver for a fake app, toggles
 * the app's button on the autorun screen, and checks that the database rows and labels follow; it
 * also checks that a row click opens the app's details. The second test stores the app as blocked,
 * sends the boot broadcast and runs the service it started. It checks that the service keeps
 * killing the app while its process runs and stops once the process is gone.
 */
package com.dortarex.AntiVirus.SystemMng;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.TestApps;
import com.dortarex.AntiVirus.util.ScanDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoRunTest {
	private static final String PKG = "com.example.alarm";

	/**
	 * Opens and closes its own database connection, counting the rows stored for PKG so the test
	 * sees what the activity wrote.
	 */
	private static int blockedRows(Context ctx) {
		ScanDatabase db = new ScanDatabase(ctx).open();
		Cursor c = db.queryAutorunAppByName(PKG);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void rowButtonBlocksAndUnblocks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo pi = TestApps.install(PKG, "Alarm", false, app.getCacheDir(), new byte[10]);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = PKG;
		ri.activityInfo.name = PKG + ".BootReceiver";
		ri.activityInfo.applicationInfo = pi.applicationInfo;
		// Registering the receiver for the boot action is what the screen is expected to find;
		// without it the app is not listed and pos below stays -1.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), ri);

		ActivityAutoRunSoftwareMng activity = Robolectric.buildActivity(ActivityAutoRunSoftwareMng.class).setup().get();
		// The list only turns visible once loading has finished, so appList is complete after
		// this.
		waitUntil(5000, () -> activity.listView.getVisibility() == View.VISIBLE);
		int pos = -1;
		for (int i = 0; i < activity.appList.size(); i++)
			if (((AppInfo) activity.appList.get(i)).getPackageName().equals(PKG))
				pos = i;
		View row = activity.adapter.getView(pos, null, activity.listView);
		// The button is found by an id equal to the row position, so the test depends on the
		// adapter giving the button that id.
		Button button = (Button) row.findViewById(pos);
		TextView status = (TextView) row.findViewById(R.id.txtAppSize);
		assertEquals(app.getString(R.string.HAVE_ENABLE_AUTORUN), status.getText().toString());

		// The first click stores one row for the app and flips both texts. The second click
		// removes that row and restores the enabled status.
		button.performClick();
		assertEquals(1, blockedRows(app));
		assertEquals(app.getString(R.string.HAVE_DISABLE_AUTORUN), status.getText().toString());
		assertEquals(app.getString(R.string.ENABLE_AUTORUN), button.getText().toString());

		button.performClick();
		assertEquals(0, blockedRows(app));
		assertEquals(app.getString(R.string.HAVE_ENABLE_AUTORUN), status.getText().toString());

		// a row click opens the details of that app
		activity.listView.performItemClick(row, pos, pos);
		// The click at pos, with id pos, starts ActivityAppDetails with the package name as its
		// "pkgname" extra.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityAppDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(PKG, details.getStringExtra("pkgname"));
	}

	@Test
	public void bootBlockerEndsBlockedAppAndStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScanDatabase db = new ScanDatabase(app).open();
		db.insertAutorunApp(PKG);
		db.close();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Two processes run, and only PKG is stored as blocked, so only it should be ended.
		shadowOf(am).setProcesses(Arrays.asList(SysTest.process("com.example.other"), SysTest.process(PKG)));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the broadcast. The loop then drains the recorded started services until
		// it reaches ServiceAutoRun; if none was started, getNextStartedService gives null and the
		// loop throws a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(ServiceAutoRun.class.getName()));

		// Robolectric records started services but does not run them, so the test builds
		// ServiceAutoRun from the recorded intent and calls startCommand with flags 0 and start id
		// 1.
		ServiceAutoRun service = Robolectric.buildService(ServiceAutoRun.class, started).create()
				.startCommand(0, 1).get();
		// the app keeps being ended for 3 rounds, then it is gone: one more round and the blocker stops
		waitUntil(20000, () -> service.checkCount == 3 && service.killCount == 1);
		// Robolectric's activity manager shadow records the last package passed to
		// killBackgroundProcesses, which here is the blocked app.
		assertEquals(PKG, shadowOf(am).getBackgroundPackage());
		// Dropping PKG from the process list lets the next round find nothing to end. The service
		// then stops, which shows up as a recorded stopped service, and its counts read 4 checks
		// and 0 kills.
		shadowOf(am).setProcesses(Collections.singletonList(SysTest.process("com.example.other")));
		waitUntil(7000, () -> shadowOf(app).getNextStoppedService() != null);
		assertEquals(4, service.checkCount);
		assertEquals(0, service.killCount);
	}
}
