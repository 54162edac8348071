/*
 * Tests the operation log. Entries written through ScanDatabase appear in ActivityOperateLog
 * newest first, each formatted by its type, and the clear menu empties both the list and the
 * table. A second test opens a version 3 database that holds only the virus table and checks that
 * the operation-log table is added on upgrade.
 */
package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class OperateLogTest {

	@Test
	public void listsAScanWithItsCountsAndClears() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ScanDatabase db = new ScanDatabase(ctx).open();
		// a fast scan recorded as the scan dialog records it: 3 viruses, 5 risky apps
		OperateLogEntry scan = new OperateLogEntry();
		// The time is stored as a ready-made string and passed unchanged into the row text.
		scan.setTime("2026-01-02 9:05");
		scan.setType(0);
		scan.setVirusCount(3);
		scan.setCount(5);
		db.insertOperateLog(scan);
		OperateLogEntry removed = new OperateLogEntry();
		removed.setTime("2026-01-02 9:06");
		removed.setType(5);
		removed.setName("bad.apk");
		removed.setResult(1);
		db.insertOperateLog(removed);
		db.close();

		ActivityOperateLog activity = Robolectric.buildActivity(ActivityOperateLog.class).setup().get();
		waitUntil(5000, () -> activity.logListView.getVisibility() == View.VISIBLE);

		// newest first
		assertEquals(2, activity.logItems.size());
		// Type 5 uses OPERATE_LOG_DETAIL6 with the time and name. Type 0 uses OPERATE_LOG_DETAIL2
		// with the time, the virus count and the count.
		assertEquals(String.format(ctx.getString(R.string.OPERATE_LOG_DETAIL6), "2026-01-02 9:06", "bad.apk"), text(activity, 0));
		assertEquals(String.format(ctx.getString(R.string.OPERATE_LOG_DETAIL2), "2026-01-02 9:05", 3, 5), text(activity, 1));

		// Menu item 0 asks for confirmation, and the positive button performs the clear.
		shadowOf(activity).clickMenuItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the clear before the list and table are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.logItems.isEmpty());
		assertEquals(0, activity.adapter.getCount());
		db.open();
		Cursor c = db.queryOperateLog();
		assertEquals(0, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void upgradeAddsTheTablesAnOlderDatabaseLacks() {
		Context ctx = RuntimeEnvironment.getApplication();
		// getDatabasePath gives the file ScanDatabase opens, so the old schema is in place before
		// ScanDatabase first reads it.
		File file = ctx.getDatabasePath("MobishieldDB.db");
		// a version 3 database that holds only the virus table
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE Virtusinfo (_id INTEGER PRIMARY KEY, filename TEXT)");
		// Setting version 3 makes ScanDatabase find an older database when it opens the file.
		old.setVersion(3);
		old.close();

		ScanDatabase db = new ScanDatabase(ctx).open();
		OperateLogEntry scan = new OperateLogEntry();
		scan.setTime("2026-01-02 9:05");
		db.insertOperateLog(scan);
		// Querying a table that does not exist throws, so this count works only once the upgrade
		// has created the operation-log table.
		Cursor c = db.queryOperateLog();
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	private static String text(ActivityOperateLog activity, int position) {
		// Builds a fresh row view for the position and returns its textOperate text.
		View row = activity.adapter.getView(position, null, activity.logListView);
		return ((TextView) row.findViewById(R.id.textOperate)).getText().toString();
	}
}
