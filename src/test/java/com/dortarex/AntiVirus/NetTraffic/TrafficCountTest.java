/*
 * Robolectric tests for mobile traffic counting. Starting ServiceNetTraffic schedules a repeating
 * alarm, and sending its PendingIntent lets NetTrafficAlarmReceiver read the faked TrafficStats
 * counters. The receiver adds the growth since its last reading to today's and the month's totals
 * in preferences under P and to the day's row in ScanDatabase. It also posts notifications once
 * the limits are passed, and an open ActivityNetTrafficMonitor updates its labels from a
 * broadcast. The work runs off the main thread, so the tests poll stored values with waitUntil and
 * then idle the main looper. The last two tests cover the per-app list, with and without per-uid
 * counters.
 */
package com.dortarex.AntiVirus.NetTraffic;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TrafficCountTest {
	/**
	 * Preferences name shared with TrafficSettingsTest.
	 */
	static final String P = "DortaRex_AntiVirus";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void forgetLastReadings() {
		// the receiver keeps the last counter readings in statics, which outlive one test
		Arrays.fill(NetTrafficAlarmReceiver.sysTodayTraffic, 0);
		// A currentDay of 0 makes the next tick treat today as a new day, as on a fresh start.
		NetTrafficAlarmReceiver.currentDay = 0;
	}

	static long today() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and then parsing with a date-only pattern cuts the time to local midnight,
		// the key used for the day's traffic row.
		return f.parse(f.format(new Date())).getTime();
	}

	/** Starts the counting service and returns the repeating alarm it set. */
	private ShadowAlarmManager.ScheduledAlarm startService() {
		// Creating and starting the service is what schedules the alarm.
		Robolectric.buildService(ServiceNetTraffic.class).create().startCommand(0, 1);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// peekNextScheduledAlarm leaves the alarm in place, so tests can send its operation
		// repeatedly.
		return shadowOf(am).peekNextScheduledAlarm();
	}

	/** Fires the alarm and waits until its thread has stored the given mobile total for today. */
	private void tick(ShadowAlarmManager.ScheduledAlarm alarm, long todayMobile) throws Exception {
		alarm.operation.send();
		// The wait covers the receiver's worker thread; idling afterwards delivers its main-thread
		// broadcast to an open monitor.
		waitUntil(10000, () -> AppUtils.getLong(ctx, "TodayMobile", P) == todayMobile);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(ActivityNetTrafficMonitor m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	@Test
	public void alarmTickStoresTodayAndRaisesTheFiguresOnTheMonitor() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = startService();
		// The alarm repeats every 30000 ms.
		assertEquals(30000, alarm.interval);
		assertEquals("com.dortarex.AntiVirus.NetTraffic", shadowOf(alarm.operation).getSavedIntent().getAction());

		ShadowTrafficStats.setMobileRxBytes(1000);
		ShadowTrafficStats.setMobileTxBytes(500);
		// 1000 received plus 500 sent gives 1500 for today.
		tick(alarm, 1500);
		ActivityNetTrafficMonitor monitor = Robolectric.buildActivity(ActivityNetTrafficMonitor.class).setup().get();
		String day = ctx.getString(R.string.DAY_TRAFFIC), month = ctx.getString(R.string.MONTH_TRAFFIC);
		waitUntil(10000, () -> text(monitor, R.id.textTodayMobile).equals(day + Formatter.formatFileSize(ctx, 1500)));

		// the counters grew: only the growth is added, and the open monitor follows the broadcast
		ShadowTrafficStats.setMobileRxBytes(3000);
		ShadowTrafficStats.setMobileTxBytes(1000);
		// The counters now total 4000. Since the last reading of 1500, growth of 2500 is added, so
		// today becomes 1500 + 2500 = 4000 and the month matches it.
		tick(alarm, 4000);
		waitUntil(10000, () -> text(monitor, R.id.textTodayMobile).equals(day + Formatter.formatFileSize(ctx, 4000)));
		assertEquals(4000, AppUtils.getLong(ctx, "MonthMobile", P));
		assertEquals(month + Formatter.formatFileSize(ctx, 4000), text(monitor, R.id.textMonthMobile));
		// With no limit set, the status asks for one and the remaining figure shows "-".
		assertEquals(ctx.getString(R.string.PLEASE_SET_TRAFFIC_LIMIT), text(monitor, R.id.textLimitStatus));
		assertEquals(ctx.getString(R.string.REMAIN_MONTH_TRAFFIC) + "-", text(monitor, R.id.textRemainMonth));

		ScanDatabase db = new ScanDatabase(ctx);
		db.open();
		TrafficData row = db.getDayNetTraffic(today());
		db.close();
		// mobile rx and tx of the day's row
		assertEquals(3000, row.getMobileRxBytes());
		assertEquals(1000, row.getMobileTxBytes());
	}

	@Test
	public void firstTickOnADayWhoseRowIsStoredCountsItsGrowthOnce() throws Exception {
		// today's row holds 1500 bytes, but the settings have no current day yet
		ScanDatabase db = new ScanDatabase(ctx);
		db.open();
		TrafficData row = new TrafficData();
		row.setDateTime(today());
		row.setMobileRxBytes(1000);
		row.setMobileTxBytes(500);
		db.insertDayNetTraffic(row);
		db.close();

		ShadowTrafficStats.setMobileRxBytes(3000);
		ShadowTrafficStats.setMobileTxBytes(1000);
		// Today's row already holds 1500 and the readings were reset to zero, so the first tick
		// sees all 4000 as growth. Today becomes 1500 + 4000 = 5500, which proves the stored row
		// is added once, not twice.
		startService().operation.send();
		// the month total is written after today's
		waitUntil(10000, () -> AppUtils.getLong(ctx, "MonthMobile", P) == 5500);
		assertEquals(5500, AppUtils.getLong(ctx, "TodayMobile", P));
	}

	@Test
	public void passingTheWarningAndTheLimitPostsNotifications() throws Exception {
		// The monthly limit is 1, shown as "1M", with a warning at 90% and a day warning of 1;
		// EnableOverWarning turns the warnings on.
		AppUtils.setInt(ctx, "MonthTrafficLimit", P, 1);
		AppUtils.setInt(ctx, "MonthTrafficWarning", P, 90);
		AppUtils.setInt(ctx, "DayTrafficWarning", P, 1);
		AppUtils.setBoolean(ctx, "EnableOverWarning", P, true);
		ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = startService();

		// 1,000,000 bytes: past 90% of 1M for the month, below the 1M day warning
		ShadowTrafficStats.setMobileRxBytes(1000000);
		ShadowTrafficStats.setMobileTxBytes(0);
		tick(alarm, 1000000);
		// 1,000,000 bytes is above 0.9 × 1,048,576 ≈ 943,718 but below 1,048,576, so only
		// notification 20001 appears and 20002 does not.
		waitUntil(10000, () -> nm.getNotification(20001) != null);
		assertNull(nm.getNotification(20002));
		ActivityNetTrafficMonitor monitor = Robolectric.buildActivity(ActivityNetTrafficMonitor.class).setup().get();
		waitUntil(10000, () -> text(monitor, R.id.textLimitStatus).equals(ctx.getString(R.string.TRAFFIC_LIMIT_RUNNING_OUT)));
		assertEquals(ctx.getString(R.string.LIMIT_MONTH_TRAFFIC) + "1M", text(monitor, R.id.textLimitMonth));
		// opening the monitor takes the notification away
		assertNull(nm.getNotification(20001));

		ShadowTrafficStats.setMobileRxBytes(1100000);
		// 1,100,000 bytes passes 1,048,576, so 20002 is posted and 20001 is posted again after the
		// monitor cleared it.
		tick(alarm, 1100000);
		waitUntil(10000, () -> nm.getNotification(20002) != null);
		assertNotNull(nm.getNotification(20001));
		waitUntil(10000, () -> text(monitor, R.id.textLimitStatus).equals(ctx.getString(R.string.TRAFFIC_LIMIT_RUN_OUT)));
	}

	/** Per-uid counters for the app list; Robolectric's own shadow reports none. */
	@Implements(TrafficStats.class)
	public static class UidTraffic extends ShadowTrafficStats {
		@Implementation
		protected static long getUidRxBytes(int uid) {
			// Only uid 10123 reports traffic: 300 received and 200 sent; every other uid reports
			// 0.
			return uid == 10123 ? 300 : 0;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return uid == 10123 ? 200 : 0;
		}
	}

	@Test
	@Config(shadows = UidTraffic.class)
	public void appListShowsEachAppsTraffic() throws Exception {
		// Two apps are installed, one per uid, so the list has to drop the one with no traffic.
		for (int uid : new int[] { 10123, 10124 }) {
			ApplicationInfo ai = new ApplicationInfo();
			ai.packageName = ai.processName = "com.example.app" + uid;
			ai.nonLocalizedLabel = "App " + uid;
			ai.uid = uid;
			PackageInfo pi = new PackageInfo();
			pi.packageName = ai.packageName;
			pi.applicationInfo = ai;
			shadowOf(ctx.getPackageManager()).installPackage(pi);
		}
		ActivityAppNetTraffic activity = Robolectric.buildActivity(ActivityAppNetTraffic.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listApp);
		waitUntil(10000, () -> list.getVisibility() == View.VISIBLE);
		// the app without traffic is left out
		assertEquals(1, activity.adapter.getCount());
		View row = activity.adapter.getView(0, null, list);
		assertEquals("App 10123", ((TextView) row.findViewById(R.id.textAppName)).getText().toString());
		// The total is 300 + 200 = 500; upload shows the 200 sent and download the 300 received.
		assertEquals(Formatter.formatFileSize(ctx, 500), ((TextView) row.findViewById(R.id.textAppTotal)).getText().toString());
		assertEquals(Formatter.formatFileSize(ctx, 200), ((TextView) row.findViewById(R.id.textAppUpload)).getText().toString());
		assertEquals(Formatter.formatFileSize(ctx, 300), ((TextView) row.findViewById(R.id.textAppDownload)).getText().toString());
	}

	@Test
	public void appListWithoutCountersShowsNotSupported() throws Exception {
		// Without the UidTraffic shadow, per-uid counters are unavailable, so the activity shows
		// its not-supported text and hides the list.
		ActivityAppNetTraffic activity = Robolectric.buildActivity(ActivityAppNetTraffic.class).setup().get();
		waitUntil(10000, () -> activity.notSupportText.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.listView.getVisibility());
	}
}
