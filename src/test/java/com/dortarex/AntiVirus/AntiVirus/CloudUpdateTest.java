/*
 * Robolectric tests for the cloud scan, the virus-database update, the update alarm and the usage
 * report, driven through the app's activities and services. Every HTTP request goes through a
 * StubServer set as the JVM's http proxy. The stub serves and records files in a temporary folder,
 * so assertions read uploads straight from that folder. setUp resets the updater's static running
 * flag and releases the loaded virus database, so no test sees state left by another. Tests wait
 * on background work with waitUntil or by joining the scan thread, then idle the main looper to
 * run what that work posted.
 */
package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestWait.nextStartedActivity;
import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.Main.ActivityMain;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.TestApps;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudUpdateTest {
	/**
	 * Name of the shared preferences file whose flags and counters the tests read and set.
	 */
	private static final String PREFS = "DortaRex_AntiVirus";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private File data;
	private StubServer server;
	private final List<File> apks = new ArrayList<File>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		data = tmp.newFolder();
		// The stub works from data, which the tests edit (virusdb.dat) and inspect for uploads
		// such as samples, antilog.txt and devices.txt.
		server = StubServer.start(0, data);
		// With http.proxyHost and http.proxyPort set, HttpURLConnection sends plain HTTP requests
		// for any host to the stub, so the app's server URLs need no change.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		// Both calls reset static state, so without them a loaded engine or an unfinished update
		// from an earlier test would carry over.
		VirusDbUpdater.setRunning(false);
		AppUtils.releaseVirusDb();
	}

	@After
	public void tearDown() {
		// Cleared so that later tests in the same JVM do not route requests to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		// The apks live under /data/app, not in the temporary folder, so they must be deleted
		// here.
		for (File apk : apks)
			apk.delete();
	}

	/** Waits for the next started activity and returns its "text" extra (ActivitySimpleAlert). */
	private String nextAlertText() throws Exception {
		// nextStartedActivity waits for the activity, because the update reports its result from
		// background work.
		Intent next = nextStartedActivity();
		assertEquals(ActivitySimpleAlert.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("text");
	}

	/** Installs a non-system app whose apk (holding classes.dex) sits in /data/app/. */
	private File install(String pkg, String dex) throws Exception {
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		// The apk is a zip with one classes.dex entry holding the given text, so apps given
		// different text get different MD5 sums.
		ZipOutputStream zip = new ZipOutputStream(apk);
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write(dex.getBytes());
		zip.close();
		TestApps.install(pkg, null, false, new File("/data/app"), apk.toByteArray());
		// The tests hash and read this file, so the path must match where TestApps stores the apk.
		File file = new File("/data/app", pkg + ".apk");
		apks.add(file);
		return file;
	}

	private static String subtitle(ListView list, int position) {
		// Passing null as convertView makes the adapter build a fresh row, so the caption reflects
		// the adapter's current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtCaption)).getText().toString();
	}

	private ActivityCloudScanDialog startCloudScan() {
		ActivityMobiShield shield = Robolectric.buildActivity(ActivityMobiShield.class).setup().get();
		ListView list = (ListView) shield.findViewById(R.id.listMobiShield);
		// Position 3 of the shield menu opens the cloud scan dialog. The captured intent is
		// replayed into a new activity, since Robolectric does not launch it by itself.
		list.performItemClick(null, 3, 3);
		Intent intent = shadowOf(shield).getNextStartedActivity();
		assertEquals(ActivityCloudScanDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityCloudScanDialog.class, intent).setup().get();
	}

	@Test
	public void cloudScanFindsVirusInServerDatabaseAndUploadsUnknownSample() throws Exception {
		// An earlier scan sent this app as a sample; its cached result counts once.
		File cached = install("com.example.cachedapp", "cached dex");
		// Opening once creates the tables, so the raw insert below has a CloudScanRecord table to
		// write to.
		new ScanDatabase(app).open().close();
		SQLiteDatabase records = app.openOrCreateDatabase("MobishieldDB.db", 0, null);
		ContentValues record = new ContentValues();
		record.put("softid", "com.example.cachedapp");
		record.put("softver", "1.2");
		// The MD5 comes from the same apk bytes the scan will hash, so the stored record matches
		// this install.
		record.put("softmd5", AppUtils.getMd5(AppUtils.readFile(cached.getPath())).toUpperCase());
		record.put("scantime", System.currentTimeMillis());
		record.put("lastscanresult", "b");
		records.insert("CloudScanRecord", null, record);
		records.close();
		File bad = install("com.example.cloudbad", "bad dex");
		install("com.example.cloudnew", "new dex");
		// The server and the app share a database that holds the first app's apk.
		String db = new String(Files.readAllBytes(new File(data, "virusdb.dat").toPath()))
				+ "CLOUD-BAD|" + AppUtils.getMd5(AppUtils.readFile(bad.getPath())) + "|com.example.cloudbad.apk|Trojan.Cloud.Bad\n";
		Files.write(new File(data, "virusdb.dat").toPath(), db.getBytes());
		// The same text goes into the app's files dir, and ReloadVirusDB makes initScanEngine load
		// it instead of a database loaded earlier.
		Files.write(new File(app.getFilesDir(), "virusdb.dat").toPath(), db.getBytes());
		AppUtils.setBoolean(app, "ReloadVirusDB", PREFS, true);
		assertTrue(AppUtils.initScanEngine(app));

		ActivityCloudScanDialog scan = startCloudScan();
		// The scan runs in the background, and the summary alert is the sign that it ended; the
		// wait gives up after 10 seconds.
		waitUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.CLOUD_SCAN_END, 1, 2), shadowOf(dialog).getMessage().toString());

		ScanDatabase database = new ScanDatabase(app);
		database.open();
		Cursor log = database.queryVirtusInfo();
		assertEquals(1, log.getCount());
		assertTrue(log.moveToFirst());
		String row = "";
		// Joining every column lets the check below find the virus name whichever column holds it.
		for (int i = 0; i < log.getColumnCount(); i++)
			row += log.getString(i) + "|";
		log.close();
		database.close();
		assertTrue(row, row.contains("Trojan.Cloud.Bad"));
		// The unknown app's classes.dex reaches the stub as a sample file named after its package.
		assertEquals("new dex", new String(Files.readAllBytes(new File(data, "samples/com.example.cloudnew.dex").toPath())));

		// The findings dialog leads to the virus log.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the click, so the started activity and the finish can be
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityVirusLog.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void stopEndsCloudScanWithoutResult() throws Exception {
		install("com.example.cloudstop", "dex");
		ActivityCloudScanDialog scan = startCloudScan();
		scan.findViewById(R.id.btnStopScan).performClick();
		assertTrue(scan.isFinishing());
		// scanThread is read by reflection. Joining it ensures a stopped scan cannot post a result
		// dialog after the null check.
		Field thread = ActivityCloudScanDialog.class.getDeclaredField("scanThread");
		thread.setAccessible(true);
		((Thread) thread.get(scan)).join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cloudScanRecordCountsForThirtyDays() {
		ScanDatabase db = new ScanDatabase(app).open();
		for (int days : new int[] { 20, 40 }) {
			CloudScanRecord record = new CloudScanRecord();
			record.setVersion("com.example.days" + days);
			record.setMd5("MD5");
			record.setMode("n");
			// 24L makes the product a long. 40 days is 3,456,000,000 ms, above Integer.MAX_VALUE
			// (2,147,483,647), so int arithmetic would overflow.
			record.setLogTime(System.currentTimeMillis() - days * 24L * 3600 * 1000);
			db.saveCloudScanRecord(record);
		}
		// The 20-day record comes back with its mode and the 40-day one is treated as absent, so
		// the cut-off lies between 20 and 40 days.
		assertEquals("n", db.getCloudScanRecord("com.example.days20", "0", "MD5").getMode());
		assertNull(db.getCloudScanRecord("com.example.days40", "0", "MD5"));
		db.close();
	}

	@Test
	public void menuUpdateDownloadsNewerDatabaseThenIsUpToDate() throws Exception {
		ScanDatabase database = new ScanDatabase(app);
		database.open();
		// Two hits on the same name are expected to arrive as one line, EICAR-TEST=2, in the
		// uploaded antilog.txt.
		database.recordVirusHit("EICAR-TEST");
		database.recordVirusHit("EICAR-TEST");
		database.close();
		ActivityController<ActivityMobiShield> controller = Robolectric.buildActivity(ActivityMobiShield.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.listMobiShield);
		// Row 6 of the menu shows the database version after the VIRUSDB_VERSION prefix.
		assertEquals(app.getString(R.string.VIRUSDB_VERSION) + "20260801", subtitle(list, 6));

		// a record whose name is not plain ASCII
		Files.write(new File(data, "virusdb.dat").toPath(), "SPY-CAM-004||com.example.camera.apk|Spyware.Caméra\n".getBytes("UTF-8"),
				StandardOpenOption.APPEND);
		// Clicking the version row starts an update that downloads virusdb.dat from the stub and
		// uploads the scan log.
		list.performItemClick(null, 6, 6);
		assertEquals(app.getString(R.string.UPDATE_FINISHED), nextAlertText());
		database.open();
		Cursor log = database.queryOperateLog();
		assertEquals(1, log.getCount());
		log.close();
		database.close();
		// The scan log went up with the update.
		assertEquals("EICAR-TEST=2", new String(Files.readAllBytes(new File(data, "antilog.txt").toPath())).trim());
		// Both files are decoded as UTF-8 and compared, which shows the appended non-ASCII name
		// arrived intact.
		assertEquals(new String(Files.readAllBytes(new File(data, "virusdb.dat").toPath()), "UTF-8"),
				new String(Files.readAllBytes(new File(app.getFilesDir(), "virusdb.dat").toPath()), "UTF-8"));

		// Back on the menu the database is reloaded and its version shown.
		controller.pause().resume();
		assertEquals(app.getString(R.string.VIRUSDB_VERSION) + "20261201", subtitle(list, 6));
		// GetVirusDetails(3, 3) reads detail 3 of record 3, the virus name as ScanEngineTest uses
		// it, so this checks the engine now holds the downloaded records.
		assertEquals("Adware.PushAds", ScanEngine.engine.GetVirusDetails(3, 3));

		// A second click while the first update still runs would not reach the up-to-date path, so
		// the test waits for the running flag to clear.
		waitUntil(10000, () -> !VirusDbUpdater.getRunning());
		list.performItemClick(null, 6, 6);
		assertEquals(app.getString(R.string.NOT_NEED_UPDATE), nextAlertText());
	}

	@Test
	public void withoutServerUpdateAndCloudScanReportNetworkError() throws Exception {
		// A proxy that cannot reach the app's servers.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", exchange -> {
			exchange.sendResponseHeaders(502, -1);
			exchange.close();
		});
		gateway.start();
		// Only the port changes: requests now reach the gateway, and httpGet and post treat its
		// non-200 answer as a failure.
		System.setProperty("http.proxyPort", "" + gateway.getAddress().getPort());
		ActivityMobiShield shield = Robolectric.buildActivity(ActivityMobiShield.class).setup().get();
		((ListView) shield.findViewById(R.id.listMobiShield)).performItemClick(null, 6, 6);
		assertEquals(app.getString(R.string.NETWORK_ERROR), nextAlertText());

		ActivityCloudScanDialog scan = startCloudScan();
		waitUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Field thread = ActivityCloudScanDialog.class.getDeclaredField("scanThread");
		thread.setAccessible(true);
		((Thread) thread.get(scan)).join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the network error shows: no "all clear" after it and no operation-log row.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.NETWORK_ERROR), shadowOf(dialog).getMessage().toString());
		ScanDatabase database = new ScanDatabase(app);
		database.open();
		Cursor log = database.queryOperateLog();
		assertEquals(0, log.getCount());
		log.close();
		database.close();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scan.isFinishing());
		// Null means dismissing the error finished the dialog without opening the virus log.
		assertNull(shadowOf(scan).getNextStartedActivity());
		gateway.stop(0);
	}

	@Test
	public void alarmRunsUpdateAndAnnouncesIt() throws Exception {
		ActivityMobiShield shield = Robolectric.buildActivity(ActivityMobiShield.class).setup().get();
		// Creating the update service schedules a repeating alarm, whose interval is checked to be
		// eight hours.
		Robolectric.buildService(ServiceUpdateVirusDB.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR * 8, alarm.interval);

		// Sending the alarm's PendingIntent runs the update the way the alarm would. The
		// UPDATE_VIRUSDB broadcast marks that the update is done.
		alarm.operation.send();
		waitUntil(10000, () -> {
			for (Intent sent : shadowOf(app).getBroadcastIntents())
				if ("com.dortarex.AntiVirus.UPDATE_VIRUSDB".equals(sent.getAction()))
					return true;
			return false;
		});
		// The open Antivirus tab shows the new version and scans with the new records.
		ListView list = (ListView) shield.findViewById(R.id.listMobiShield);
		assertEquals(app.getString(R.string.VIRUSDB_VERSION) + "20261201", subtitle(list, 6));
		assertEquals("Adware.PushAds", ScanEngine.engine.GetVirusDetails(3, 3));
		assertTrue(new File(app.getFilesDir(), "virusdb.dat").exists());
	}

	@Test
	public void usageReportRegistersOnceThenAfterAWeek() throws Exception {
		Robolectric.buildActivity(ActivityMain.class).setup();
		// Registration runs in the background once ActivityMain starts. The flag and the end of
		// posting together mark it done.
		waitUntil(10000, () -> AppUtils.getBoolean(app, "IsFreeRegistered", PREFS, false));
		waitUntil(10000, () -> !VirusDbUpdater.getPosting());
		long registered = AppUtils.getLong(app, "LastPostTime", PREFS);
		assertTrue(registered > 0);
		File devices = new File(data, "devices.txt");
		assertTrue(new String(Files.readAllBytes(devices.toPath())).contains("avrg_times=-1;"));

		// Within the week nothing is sent; the opening is counted.
		devices.delete();
		Robolectric.buildActivity(ActivityMain.class).setup();
		// The pause gives a post time to start before the wait on getPosting, which would
		// otherwise pass at once.
		Thread.sleep(500);
		waitUntil(10000, () -> !VirusDbUpdater.getPosting());
		assertFalse(devices.exists());
		assertEquals(2, AppUtils.getInt(app, "OpenTimes", PREFS));

		// Eight days later the average is reported and the counter starts again.
		AppUtils.putLong(app, "LastPostTime", PREFS, registered - 8L * 24 * 3600 * 1000);
		Robolectric.buildActivity(ActivityMain.class).setup();
		// The new post stores the current time, so LastPostTime reaching at least the earlier
		// value marks the post as done.
		waitUntil(10000, () -> AppUtils.getLong(app, "LastPostTime", PREFS) >= registered);
		assertTrue(new String(Files.readAllBytes(devices.toPath())).contains("avrg_times=11;"));
		assertEquals(0, AppUtils.getInt(app, "OpenTimes", PREFS));
	}
}
