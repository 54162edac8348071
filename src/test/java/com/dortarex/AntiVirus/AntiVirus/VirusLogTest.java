/*
 * Robolectric tests for the virus log screen. Each test seeds the scan database through record
 * with a virus-file row and a risky-app row plus its danger info, then opens ActivityVirusLog and
 * waits for its list to become visible. From there it drives row buttons, dialogs, package-removed
 * broadcasts or the options menu. It checks both the screen and the stored rows, read back through
 * the deleteFlags and lastOperation helpers. Every helper opens its own database handle and closes
 * it before returning, so tests never hold a connection across activity actions.
 */
package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.ScanDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirusLogTest {
	/**
	 * The application context is shared by the helpers, the activity under test and the broadcasts
	 * the tests send.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private ScanDatabase db() {
		// Returns a newly opened handle on each call; the caller must close it, as every helper
		// here does.
		return new ScanDatabase(ctx).open();
	}

	/** Records rows the way the scans do: a virus file, a risky app (type 2) with its danger info. */
	private String record(boolean withFile) throws Exception {
		// The path is stored whether or not the file is created, so record(false) logs a virus
		// file that does not exist on disk.
		File file = new File(ctx.getFilesDir(), "bad.apk");
		if (withFile)
			assertTrue(file.createNewFile());
		ScanDatabase db = db();
		// The file row carries 0 as its last argument where the app row carries 2, and the tests
		// expect it as list position 0, ahead of the app at position 1.
		db.saveVirtusInfo("bad.apk", file.getPath(), 2000, "apk", "Trojan.Fake", "", 0);
		db.saveVirtusInfo("Risky", "/data/app/com.risky.app.apk", 1000, "installpkg", "", "com.risky.app", 2);
		DangerAppInfo risk = new DangerAppInfo();
		risk.setPkgName("com.risky.app");
		risk.setAppName("Risky");
		risk.setDangerValue(90);
		// The danger info is keyed by package name; the uninstall and clear tests later expect
		// this record to be gone.
		db.saveDangerAppInfo(risk);
		db.close();
		// The path is returned so tests can move the file away and back, or check that it was
		// deleted.
		return file.getPath();
	}

	private ActivityVirusLog open() throws Exception {
		ActivityVirusLog activity = Robolectric.buildActivity(ActivityVirusLog.class).setup().get();
		// The list is shown only after loading finishes, so the test polls with a limit of 5000
		// before touching entries or the adapter.
		waitUntil(5000, () -> activity.listView.getVisibility() == View.VISIBLE);
		return activity;
	}

	private View row(ActivityVirusLog activity, int position) {
		// Passing no recycled view makes the adapter build a new row from its current entries, so
		// each call reflects the latest delete flags.
		return activity.adapter.getView(position, null, activity.listView);
	}

	/** the adapter gives each row's buttons the row position as id, so they are found through the holder */
	private VirusLogViewHolder holder(ActivityVirusLog activity, int position) {
		return (VirusLogViewHolder) row(activity, position).getTag();
	}

	private List<Integer> deleteFlags() {
		ScanDatabase db = db();
		Cursor c = db.queryVirtusInfo();
		List<Integer> flags = new ArrayList<Integer>();
		// Column 5 holds the delete flag. The tests expect 0 for an unmarked row and 1 once the
		// file is deleted or the app is uninstalled, with the file row first in cursor order.
		while (c.moveToNext())
			flags.add(c.getInt(5));
		c.close();
		db.close();
		return flags;
	}

	/** type, name and result of the newest operate-log row */
	private String lastOperation() {
		ScanDatabase db = db();
		Cursor c = db.queryOperateLog();
		// moveToFirst is false on an empty log, which gives null and means nothing was logged.
		// Otherwise the string joins type, name and status, for example "5 bad.apk 1".
		String s = c.moveToFirst() ? c.getInt(c.getColumnIndex("operatetype")) + " "
				+ c.getString(c.getColumnIndex("virusname")) + " " + c.getInt(c.getColumnIndex("operatestatus")) : null;
		c.close();
		db.close();
		return s;
	}

	@Test
	public void listsRecordedEntriesAndOpensTheirDetails() throws Exception {
		String path = record(false);
		ActivityVirusLog activity = open();

		// Two entries are listed: the virus file and the risky app.
		assertEquals(2, activity.entries.size());
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		View file = row(activity, 0);
		assertEquals("bad.apk", ((TextView) file.findViewById(R.id.textFileName)).getText().toString());
		// The row's buttons are reached through the holder, because their ids are row positions.
		Button delete = ((VirusLogViewHolder) file.getTag()).deleteButton;
		assertTrue(delete.isEnabled());
		assertEquals(ctx.getString(R.string.DELETE), delete.getText().toString());
		assertEquals("Risky", ((TextView) row(activity, 1).findViewById(R.id.textFileName)).getText().toString());

		// a virus file shows its path and virus name in a dialog
		((VirusLogViewHolder) file.getTag()).detailsButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(path, ((TextView) dialog.findViewById(R.id.filepath)).getText().toString());
		assertEquals("Trojan.Fake", ((TextView) dialog.findViewById(R.id.virtusname)).getText().toString());
		// The negative button closes the dialog without deleting anything, leaving the file row
		// unmarked for other checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// a risky app opens its danger details
		holder(activity, 1).detailsButton.performClick();
		// A risky app opens a new activity instead of a dialog; the intent is read from the
		// activity's shadow.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityDangerAppDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("com.risky.app", next.getStringExtra("PkgName"));
		// IsDelete is 0 because the app has not been uninstalled; -1 as the default shows the
		// extra is present.
		assertEquals(0, next.getIntExtra("IsDelete", -1));
	}

	@Test
	public void deletingAFileDeletesItAndMarksTheRow() throws Exception {
		String path = record(true);
		ActivityVirusLog activity = open();

		// the details dialog's Delete on a missing file: failure shown, row left unmarked and not logged
		new File(path).renameTo(new File(path + ".moved"));
		// The file is renamed away first, so the positive button in the details dialog meets a
		// missing file.
		holder(activity, 0).detailsButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted work that shows the failure dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format(ctx.getString(R.string.delete_fail), "bad.apk"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, (int) deleteFlags().get(0));
		assertNull(lastOperation());

		// the row's Delete button on the file: deleted, marked, logged, button disabled
		new File(path + ".moved").renameTo(new File(path));
		// The row's own Delete button deletes directly, with no confirmation dialog, and shows the
		// success message.
		holder(activity, 0).deleteButton.performClick();
		assertFalse(new File(path).exists());
		assertEquals(String.format(ctx.getString(R.string.delete_success), "bad.apk"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, (int) deleteFlags().get(0));
		// Only the file row is marked; the app row at index 1 keeps 0.
		assertEquals(0, (int) deleteFlags().get(1));
		// The file deletion is logged as type 5 with the file name and status 1.
		assertEquals("5 bad.apk 1", lastOperation());
		Button delete = holder(activity, 0).deleteButton;
		assertFalse(delete.isEnabled());
		assertEquals(ctx.getString(R.string.HAVE_DELETE), delete.getText().toString());
	}

	@Test
	public void uninstallBroadcastMarksTheAppEntry() throws Exception {
		record(false);
		ActivityVirusLog activity = open();

		// Deleting an app row only asks the system to uninstall it, so the row is not marked until
		// the removal broadcast arrives.
		holder(activity, 1).deleteButton.performClick();
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.risky.app", uninstall.getDataString());

		// another package going away changes nothing
		ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other")));
		shadowOf(Looper.getMainLooper()).idle();
		// The entry at index 1 is the risky app; its flag stays 0 after an unrelated package is
		// removed.
		assertEquals(0, ((VirusLogEntry) activity.entries.get(1)).getDeleteFlag());

		ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.risky.app")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((VirusLogEntry) activity.entries.get(1)).getDeleteFlag());
		assertEquals(1, (int) deleteFlags().get(1));
		assertEquals(0, (int) deleteFlags().get(0));
		// The uninstall is logged as type 6 under the app's name, not its package name.
		assertEquals("6 Risky 1", lastOperation());
		ScanDatabase db = db();
		// The removal broadcast also deletes the app's danger info.
		assertNull(db.getDangerAppInfo("com.risky.app"));
		db.close();
	}

	@Test
	public void uninstallFromDangerDetailsLogsTheRiskyApp() throws Exception {
		record(false);
		ActivityVirusLog activity = open();
		// The file is deleted first, so its log row exists; the last check then proves the
		// uninstall row is the newer one.
		holder(activity, 0).deleteButton.performClick();

		// Opening the danger details starts another activity, but the log screen's receiver still
		// handles the broadcast that follows.
		holder(activity, 1).detailsButton.performClick();
		ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.risky.app")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, (int) deleteFlags().get(1));
		assertEquals("6 Risky 1", lastOperation());
	}

	@Test
	public void clearingEmptiesTheLog() throws Exception {
		record(false);
		ActivityVirusLog activity = open();

		// Menu item 0 asks for confirmation; only the positive button clears.
		shadowOf(activity).clickMenuItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.entries.isEmpty());
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		// The virus rows themselves are gone, not just marked.
		assertTrue(deleteFlags().isEmpty());
		ScanDatabase db = db();
		assertNull(db.getDangerAppInfo("com.risky.app"));
		db.close();

		// the list stays empty when the screen comes back
		ActivityVirusLog again = open();
		assertTrue(again.entries.isEmpty());
		assertEquals(View.VISIBLE, again.emptyView.getVisibility());
	}
}
