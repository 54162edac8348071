/*
 * Robolectric tests for the traffic settings list and the traffic menu. open builds the settings
 * screen; click builds a fresh row view and performs an item click at that position, which passes
 * the position as the id too. follow checks which activity was started and builds it from the
 * started intent. The tests use rows 0, 1 and 2 for the monthly limit, warning percent and
 * settlement day, row 4 for revising the month, row 5 for clearing, and row 6 for the monitoring
 * switch. Values are checked in preferences under P and in today's traffic row.
 */
package com.dortarex.AntiVirus.NetTraffic;

import static com.dortarex.AntiVirus.NetTraffic.TrafficCountTest.P;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrafficSettingsTest {
	private final Application ctx = RuntimeEnvironment.getApplication();
	private ActivityNetTrafficSettings settings;
	private ListView list;

	private void open() {
		// Each call builds a new activity, so rows reflect the preferences stored at that moment.
		settings = Robolectric.buildActivity(ActivityNetTrafficSettings.class).setup().get();
		list = (ListView) settings.findViewById(R.id.listNetTraffic);
	}

	private void click(int row) {
		// A row view is built for the click because the list may not have laid out its children.
		list.performItemClick(settings.settingsAdapter.getView(row, null, list), row, row);
	}

	private String value(int row) {
		return ((TextView) settings.settingsAdapter.getView(row, null, list).findViewById(R.id.txtCaption)).getText().toString();
	}

	/**
	 * Building the next activity from the started intent passes its extras along.
	 */
	private <T extends Activity> T follow(Class<T> cls) {
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Today's row with 1000 mobile bytes received and 500 sent. */
	private void storeToday() throws Exception {
		TrafficData row = new TrafficData();
		row.setDateTime(TrafficCountTest.today());
		row.setMobileRxBytes(1000);
		row.setMobileTxBytes(500);
		ScanDatabase db = new ScanDatabase(ctx);
		db.open();
		db.insertDayNetTraffic(row);
		db.close();
	}

	private TrafficData todayRow() throws Exception {
		ScanDatabase db = new ScanDatabase(ctx);
		db.open();
		TrafficData row = db.getDayNetTraffic(TrafficCountTest.today());
		db.close();
		return row;
	}

	@Test
	public void limitWarningAndSettlementDayAreStoredAndListed() throws Exception {
		open();
		assertEquals(ctx.getString(R.string.HAVNT_SETTING), value(0));
		// no warning percent before a limit
		click(1);
		// The warning row starts nothing until a limit exists and shows a toast instead.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(ctx.getString(R.string.MONTH_TRAFFIC_LIMIT_FIRST), ShadowToast.getTextOfLatestToast());

		click(0);
		ActivityMonthTrafficLimit limit = follow(ActivityMonthTrafficLimit.class);
		((EditText) limit.findViewById(R.id.editMonthLimit)).setText("100");
		// Saving the limit also stores a default 90% warning and turns over-warning on.
		limit.findViewById(R.id.btnOK).performClick();
		assertTrue(limit.isFinishing());
		assertEquals(100, AppUtils.getInt(ctx, "MonthTrafficLimit", P));
		assertEquals(90, AppUtils.getInt(ctx, "MonthTrafficWarning", P));
		assertTrue(AppUtils.getBoolean(ctx, "EnableOverWarning", P, false));

		click(1);
		ActivityMonthTrafficWarning warning = follow(ActivityMonthTrafficWarning.class);
		SeekBar seekBar = (SeekBar) warning.findViewById(R.id.seekBarWarining);
		assertEquals(90, seekBar.getProgress());
		// The label formats the chosen percent twice, so 80 is passed for both arguments.
		seekBar.setProgress(80);
		assertEquals(String.format(ctx.getString(R.string.MONTH_TRAFFIC_WARNING_VALUE), 80, 80),
				((TextView) warning.findViewById(R.id.txtWarningValue)).getText().toString());
		warning.findViewById(R.id.btnOK).performClick();
		assertEquals(80, AppUtils.getInt(ctx, "MonthTrafficWarning", P));

		// choosing the settlement day recomputes the month from the stored days
		storeToday();
		// The stale 99 shows the month is recomputed from stored days: 1000 + 500 = 1500.
		AppUtils.putLong(ctx, "MonthMobile", P, 99);
		click(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 14 is stored as 14 but listed as day 15 below, so the list shows the stored value
		// plus one.
		shadowOf(dialog).clickOnItem(14);
		assertEquals(14, AppUtils.getInt(ctx, "SettlementDay", P));
		assertEquals(1500, AppUtils.getLong(ctx, "MonthMobile", P));
		assertFalse(dialog.isShowing());

		assertEquals("100M", value(0));
		assertEquals("80%", value(1));
		assertEquals(String.format(ctx.getString(R.string.DAY), 15), value(2));
	}

	@Test
	public void reviseAndClearChangeTheFigures() throws Exception {
		storeToday();
		// 5 MiB appears as "5" in the revise field; entering 3.5 stores 3.5 × 1048576 = 3670016
		// bytes.
		AppUtils.putLong(ctx, "MonthMobile", P, 5 * 1024 * 1024);
		AppUtils.putLong(ctx, "TodayMobile", P, 1024 * 1024);
		open();
		click(4);
		ActivityTrafficRevise revise = follow(ActivityTrafficRevise.class);
		EditText edit = (EditText) revise.findViewById(R.id.editTrafficRevise);
		assertEquals("5", edit.getText().toString());
		edit.setText("3.5");
		revise.findViewById(R.id.btnOK).performClick();
		assertEquals((long) (3.5 * 1024 * 1024), AppUtils.getLong(ctx, "MonthMobile", P));
		// today goes back to what today's row holds
		assertEquals(1500, AppUtils.getLong(ctx, "TodayMobile", P));

		click(5);
		// The negative button keeps both the totals and today's row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1500, AppUtils.getLong(ctx, "TodayMobile", P));
		assertNotNull(todayRow());

		click(5);
		// The positive button sets today and month to 0 and deletes today's row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AppUtils.getLong(ctx, "TodayMobile", P));
		assertEquals(0, AppUtils.getLong(ctx, "MonthMobile", P));
		assertNull(todayRow());
	}

	@Test
	public void monitoringSwitchStopsAndStartsTheService() {
		ActivityNetTraffic menu = Robolectric.buildActivity(ActivityNetTraffic.class).setup().get();
		ListView rows = (ListView) menu.findViewById(R.id.listNetTraffic);
		assertEquals(3, rows.getAdapter().getCount());
		// Opening the traffic menu already started the service; position 2 opens the settings
		// screen.
		rows.performItemClick(null, 2, 2);
		assertEquals(ActivityNetTrafficSettings.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ServiceNetTraffic.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());

		open();
		// Row 6 switches monitoring off, stores false and stops the service.
		click(6);
		assertFalse(AppUtils.getBoolean(ctx, "EnableTrafficMonitor", P, true));
		assertEquals(ServiceNetTraffic.class.getName(), shadowOf(ctx).getNextStoppedService().getComponent().getClassName());
		// switched off, the traffic screen no longer starts it
		Robolectric.buildActivity(ActivityNetTraffic.class).setup();
		assertNull(shadowOf(ctx).getNextStartedService());

		// The switch button on row 6 shows the disabled label, and clicking it turns monitoring
		// back on and starts the service again.
		Button button = (Button) settings.settingsAdapter.getView(6, null, list).findViewById(R.id.btnSwitch);
		assertEquals(ctx.getString(R.string.HAS_DISABLED), button.getText().toString());
		button.performClick();
		assertTrue(AppUtils.getBoolean(ctx, "EnableTrafficMonitor", P, false));
		assertEquals(ServiceNetTraffic.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());
	}
}
