package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanEngineTest {
	// The EICAR test file; its MD5 is in the bundled database.
	private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	private static final String PREFS = "DortaRex_AntiVirus";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppUtils.releaseVirusDb();
	}

	private File write(File file, String content) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
		return file;
	}

	private void install(String pkg, String apk) {
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.sourceDir = apk;
		ai.publicSourceDir = apk;
		ai.flags = ApplicationInfo.FLAG_SYSTEM;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = ai;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	// The scans run on their own threads: wait for the activity they start.
	private Intent nextStartedActivity() throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(10000, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private String firstScanRecordCode() {
		ScanDatabase db = new ScanDatabase(app);
		db.open();
		Cursor cursor = db.queryScanRecords();
		assertTrue(cursor.moveToFirst());
		String code = cursor.getString(1);
		cursor.close();
		db.close();
		return code;
	}

	@Test
	public void installMonitorFindsAnInfectedApkByItsMd5InTheBundledDatabase() throws Exception {
		File apk = write(new File(app.getCacheDir(), "carrier.apk"), EICAR);
		install("com.example.carrier", apk.getPath());

		new RealTimeMonitorReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.carrier")));

		Intent prompt = nextStartedActivity();
		assertEquals(ActivityMonitorPrompt.class.getName(), prompt.getComponent().getClassName());
		assertEquals("EICAR-Test-File", prompt.getStringExtra("Mobi_virusname"));
		assertEquals("EICAR-TEST", firstScanRecordCode());
		assertTrue(ScanEngine.isInitialized());
	}

	@Test
	public void startupScanFindsAListedPackageByName() throws Exception {
		// Mode 1 matches the package name only; the apk file does not exist.
		install("com.example.fakeplayer", "/data/app/com.example.fakeplayer.apk");

		Robolectric.buildService(ServiceProcessScan.class).create();

		Intent alert = nextStartedActivity();
		assertEquals(ActivitySimpleAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals("TROJ-SMS-001", firstScanRecordCode());
		ScanDatabase db = new ScanDatabase(app);
		db.open();
		Cursor cursor = db.queryVirtusInfo();
		assertTrue(cursor.moveToFirst());
		assertEquals("Trojan.SMS.FakePlayer", cursor.getString(6));
		assertEquals("/data/app/com.example.fakeplayer.apk", cursor.getString(2));
		cursor.close();
		db.close();
	}

	@Test
	public void cleanMissingAndUnlistedFilesAreClean() throws Exception {
		assertTrue(AppUtils.initScanEngine(app));
		AntiVirusFunction engine = ScanEngine.engine;
		File eicar = write(new File(app.getCacheDir(), "eicar.apk"), EICAR);
		File clean = write(new File(app.getCacheDir(), "clean.apk"), "just a file");

		assertEquals(-1, engine.ScanFile(clean.getPath(), "", "", 0));
		assertEquals(-1, engine.ScanFile(clean.getPath() + ".missing", "", "", 0));
		assertEquals(-1, engine.ScanFile(clean.getPath(), "com.example.clean.apk", "", 0));
		// mode 1 ignores the file's content
		assertEquals(-1, engine.ScanFile(eicar.getPath(), "", "", 1));
		// mode 0 also matches a listed package name when the apk itself is clean
		int index = engine.ScanFile(clean.getPath(), "com.example.fakeplayer.apk", "", 0);
		assertEquals("Trojan.SMS.FakePlayer", engine.GetVirusDetails(index, 3));
	}

	@Test
	public void downloadedDatabaseIsReloadedAndItsVersionShownInTheMenu() throws Exception {
		assertTrue(AppUtils.initScanEngine(app));
		File sample = write(new File(app.getCacheDir(), "sample.apk"), "new sample");
		File eicar = write(new File(app.getCacheDir(), "eicar.apk"), EICAR);
		// What VirusDbUpdater.downloadVirusDb leaves behind
		String md5 = AppUtils.getMd5("new sample".getBytes());
		write(new File(app.getFilesDir(), "virusdb.dat"), "NEW-001|" + md5 + "||New.Sample\n");
		AppUtils.setBoolean(app, "ReloadVirusDB", PREFS, true);
		AppUtils.saveString(app, "DBVersionToCmp", PREFS, "20261115");

		ActivityController<ActivityMobiShield> controller = Robolectric.buildActivity(ActivityMobiShield.class).setup();
		ActivityMobiShield shield = controller.get();

		assertEquals(0, ScanEngine.engine.ScanFile(sample.getPath(), "", "", 0));
		assertEquals("NEW-001", ScanEngine.engine.GetVirusDetails(0, 0));
		assertEquals(-1, ScanEngine.engine.ScanFile(eicar.getPath(), "", "", 0));
		assertFalse(AppUtils.getBoolean(app, "ReloadVirusDB", PREFS, true));

		ListView list = (ListView) shield.findViewById(R.id.listMobiShield);
		TextView caption = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.txtCaption);
		assertEquals(shield.getString(R.string.VIRUSDB_VERSION) + "20261115", caption.getText().toString());

		controller.pause().stop().destroy();
		assertFalse(ScanEngine.isInitialized());
	}
}
