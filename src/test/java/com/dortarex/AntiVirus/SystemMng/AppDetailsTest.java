/*
 * Tests the app-details screen against StubServer. Before each test, a stub server starts in a
 * fresh temporary folder and the JVM's HTTP proxy settings point at it, so the activity's requests
 * reach the stub and stored ratings last only for that test. The first test installs a fake app
 * whose permissions have mixed protection levels, checks the name, size and single dangerous
 * permission group shown, then rates twice. The second test checks that a pause and resume during
 * a hung load leave no progress dialog showing.
 */
package com.dortarex.AntiVirus.SystemMng;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.TestApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.ServerSocket;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back for the proxy setting.
		server = StubServer.start(0, tmp.newFolder());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	@After
	public void stopServer() {
		// Clearing the properties stops later tests in the same JVM from sending requests through
		// a server that is about to stop.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Rates with the given stars and returns the message of the dialog that reports it. */
	private static String rate(ActivityAppDetails activity, float stars) throws Exception {
		// Opens the rating dialog, which becomes the latest alert dialog and is held so the reply
		// dialog can be told apart from it.
		activity.findViewById(R.id.btnRate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The stars are set on the activity's userRatingBar before the positive button is clicked,
		// so they are in place when that click runs.
		activity.userRatingBar.setRating(stars);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends only when a dialog other than the rating one has become the latest and the
		// progress dialog is closed. The message returned is read from that newer dialog.
		waitUntil(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != dialog
				&& !activity.progressDialog.isShowing());
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void showsDangerousGroupsAndRatesThroughServer() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PackageInfo pi = TestApps.install("com.example.chat", "Chat", false, ctx.getCacheDir(), new byte[2048]);
		pi.requestedPermissions = new String[] { "android.permission.SEND_SMS", "android.permission.READ_SMS", "com.example.NORMAL" };
		ShadowPackageManager spm = shadowOf(ctx.getPackageManager());
		spm.installPackage(pi);
		// Maps the app's uid back to its package name, for code that looks the package up by uid.
		spm.setPackagesForUid(pi.applicationInfo.uid, pi.packageName);
		spm.addPermissionInfo(permission("android.permission.SEND_SMS", PermissionInfo.PROTECTION_DANGEROUS));
		// newer platforms add flag bits to the base level
		spm.addPermissionInfo(permission("android.permission.READ_SMS", PermissionInfo.PROTECTION_DANGEROUS | PermissionInfo.PROTECTION_FLAG_INSTANT));
		// The row asserted below lists READ_SMS despite its extra flag bit and leaves out this
		// normal-level permission.
		spm.addPermissionInfo(permission("com.example.NORMAL", PermissionInfo.PROTECTION_NORMAL));
		// The name matches the group that permission() gives both SMS permissions, so they fall
		// under this one group labelled "SMS".
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "android.permission-group.SMS";
		group.nonLocalizedLabel = "SMS";
		spm.addPermissionGroupInfo(group);

		Intent intent = new Intent(ctx, ActivityAppDetails.class).putExtra("pkgname", "com.example.chat");
		ActivityAppDetails activity = Robolectric.buildActivity(ActivityAppDetails.class, intent).setup().get();
		// The progress dialog shows while the details load; once it closes the texts below are
		// filled.
		waitUntil(5000, () -> !activity.progressDialog.isShowing());
		assertEquals("Chat", ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString());
		// The 2048-byte apk written by TestApps.install is shown as 2K, since 2048 / 1024 = 2.
		assertEquals("Size: 2K", ((TextView) activity.findViewById(R.id.txtAppSize)).getText().toString());

		// only the dangerous group is listed, labelled by its permissions
		TextView[] row = permissionRow(activity);
		assertEquals("SMS", row[0].getText().toString());
		// Both permission labels share one cell, comma-separated, with READ_SMS listed before
		// SEND_SMS.
		assertEquals("android.permission.READ_SMS label,android.permission.SEND_SMS label", row[1].getText().toString());

		// The first rating is stored by StubServer.rateApp under the key package|userid and
		// answers "ok". The second rating, with other stars, hits the same key and answers
		// "duplicate", shown as DUPLICATE_RATE.
		assertEquals(ctx.getString(R.string.RATE_OK), rate(activity, 4));
		// With one stored rating of 4, StubServer.appInfo answers rate=4.0 (sum 4 over n = 1),
		// which the main rating bar then shows.
		assertEquals(4f, activity.ratingBar.getRating(), 0.01f);
		assertEquals(ctx.getString(R.string.DUPLICATE_RATE), rate(activity, 2));
	}

	@Test
	public void returningBeforeTheRatingLoadsClosesTheFirstDialog() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestApps.install("com.example.chat", "Chat", false, ctx.getCacheDir(), new byte[2048]);
		Intent intent = new Intent(ctx, ActivityAppDetails.class).putExtra("pkgname", "com.example.chat");
		ActivityController<ActivityAppDetails> controller;
		ProgressDialog first;
		try (ServerSocket proxy = new ServerSocket(0)) {
			// a proxy that never answers keeps the loader running until it closes
			System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
			controller = Robolectric.buildActivity(ActivityAppDetails.class, intent).setup();
			// The first progress dialog is kept here because, after the pause and resume, the
			// activity's progressDialog field may refer to another dialog.
			first = controller.get().progressDialog;
			controller.pause().resume();
		}
		// Runs after the socket is closed. It waits on whichever dialog the field now holds, then
		// checks the first one separately.
		waitUntil(5000, () -> !controller.get().progressDialog.isShowing());
		assertFalse(first.isShowing());
	}

	/**
	 * Builds a platform permission in the SMS group whose label is its name plus " label", the
	 * text the permission row is expected to show.
	 */
	private static PermissionInfo permission(String name, int level) {
		PermissionInfo info = new PermissionInfo();
		info.name = name;
		info.packageName = "android";
		info.group = "android.permission-group.SMS";
		info.protectionLevel = level;
		info.nonLocalizedLabel = name + " label";
		return info;
	}

	private static TextView[] permissionRow(ActivityAppDetails activity) {
		ListView list = (ListView) activity.findViewById(R.id.listPermissions);
		// Exactly one group row is expected. getView with a null convertView has the adapter build
		// a fresh row for reading.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		return new TextView[] { (TextView) row.findViewById(R.id.txtPermissionGroup),
				(TextView) row.findViewById(R.id.txtPermissionInfo) };
	}
}
