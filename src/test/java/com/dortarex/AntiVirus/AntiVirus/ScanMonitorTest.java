/*
 * Robolectric tests for full and fast scans, the real-time monitor service with its install
 * prompt, and the scan started at boot. Before each test, a two-record virus database is written
 * to the app's files dir and loaded. One record matches a file by MD5 and the other matches the
 * package com.evil.app, and apps are installed under /data/app. Scans run on the static
 * ActivityScanDialog.scanThread, so the helpers join that thread and then idle the main looper to
 * run the result it posted. Outcomes are read back through ScanDatabase's virus and operation
 * logs.
 */
package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestApps.install;
import static com.dortarex.AntiVirus.TestWait.nextStartedActivity;
import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.Main.ActivityHome;
import com.dortarex.AntiVirus.Main.BootReceiver;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanMonitorTest {

    private static final String PREFS = "DortaRex_AntiVirus";
    /**
     * The bytes whose MD5 forms the file record; writing them under an apk name makes an infected
     * file.
     */
    private static final byte[] PAYLOAD = "infected payload".getBytes();
    private static final File DATA_APP = new File("/data/app");

    private final Application app = RuntimeEnvironment.getApplication();

    /** A database with one infected file (by MD5) and one infected app (by package). */
    @Before
    public void loadVirusDb() throws Exception {
        StringBuilder md5 = new StringBuilder();
        // Each byte becomes two lowercase hex digits, giving the 32-character MD5 text that the
        // database line holds.
        for (byte b : MessageDigest.getInstance("MD5").digest(PAYLOAD)) {
            md5.append(String.format("%02x", b));
        }
        // Lines take the form name|md5|apk name|virus name. The second record has "-" in place of
        // an MD5 and is keyed by its package file name.
        write(new File(app.getFilesDir(), "virusdb.dat"),
                ("F1|" + md5 + "|none.apk|Trojan.File\nA2|-|com.evil.app.apk|Trojan.App\n").getBytes());
        // ReloadVirusDB makes initScanEngine read the file just written instead of a database
        // loaded earlier.
        AppUtils.setBoolean(app, "ReloadVirusDB", PREFS, true);
        assertTrue(AppUtils.initScanEngine(app));
    }

    @Test
    public void fullScanFindsInfectedFileOnCardAndInfectedApp() throws Exception {
        // Marking external storage as mounted lets the full scan walk the card directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        File infected = new File(card, "download/game.apk");
        write(infected, PAYLOAD);
        // Same bytes, but a type the scan never hands to the engine.
        write(new File(card, "notes.txt"), PAYLOAD);
        install("com.evil.app", null, false, DATA_APP, null);

        // Scan type 1 is the full scan, as the FULL_SCAN caption confirms.
        ActivityScanDialog dialog = startScan(1);
        assertEquals(app.getString(R.string.FULL_SCAN), text(dialog, R.id.txtScanType));
        finishScan();

        assertTrue(virusLogHas("filepath", infected.getAbsolutePath()));
        assertTrue(virusLogHas("strsave1", "com.evil.app"));
        assertFalse(virusLogHas("filepath", new File(card, "notes.txt").getAbsolutePath()));
        assertFalse(AppUtils.getPreference(app, "LastFullScanTime", PREFS, "").equals(""));
        // Operation type 1 is the full scan, and its dangerscount of 2 counts the infected file
        // and the infected app.
        assertLastOperate(1, "dangerscount", 2);

        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(app.getString(R.string.SCAN_END), 2, 0),
                shadowOf(result).getMessage().toString());
        // Confirming the result opens the virus log and finishes the dialog.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityVirusLog.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void secondFullScanKeepsOneVirusLogRowPerFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File first = new File(Environment.getExternalStorageDirectory(), "a.apk");
        File second = new File(Environment.getExternalStorageDirectory(), "b.apk");
        write(first, PAYLOAD);
        write(second, PAYLOAD);
        // Scanning the same two infected files twice must still leave exactly two virus-log rows,
        // one per path.
        for (int scan = 0; scan < 2; scan++) {
            startScan(1);
            finishScan();
        }

        List<String> paths = virusLog("filepath");
        // Sorting makes the check independent of the order in which rows come back.
        Collections.sort(paths);
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), paths);
    }

    @Test
    public void fastScanFromHomeFindsAppAndHomeShowsItsTime() throws Exception {
        install("com.evil.app", null, false, DATA_APP, null);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.mainbutton).performClick();
        // The home button's intent is captured and replayed, since Robolectric does not start the
        // activity itself.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityScanDialog.class.getName(), scan.getComponent().getClassName());

        ActivityScanDialog dialog = Robolectric.buildActivity(ActivityScanDialog.class, scan).setup().get();
        assertEquals(app.getString(R.string.FAST_SCAN), text(dialog, R.id.txtScanType));
        finishScan();

        assertTrue(virusLogHas("strsave1", "com.evil.app"));
        // Operation type 0 is the fast scan, and only the app record counts here.
        assertLastOperate(0, "dangerscount", 1);
        String time = AppUtils.getPreference(app, "LastFastScanTime", PREFS, "");
        // The time is stored as year-month-day hour:minute with a one- or two-digit hour, for
        // example 2026-01-02 9:05.
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d{1,2}:\\d\\d"));
        assertEquals("", AppUtils.getPreference(app, "LastFullScanTime", PREFS, ""));

        ActivityHome again = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // A newly created home activity reads the stored time into LAST_EXAM1.
        assertEquals(String.format(app.getString(R.string.LAST_EXAM1), time), text(again, R.id.str_title_start));
    }

    @Test
    public void rescanDropsTheStoppedScanAndLeavingStopsTheThread() throws Exception {
        // 40 more apps make each scan take at least 2 s.
        for (int i = 0; i < 40; i++) {
            install("com.other.app" + i, null, false, DATA_APP, null);
        }
        install("com.evil.app", null, false, DATA_APP, null);
        ActivityScanDialog dialog = startScan(0);
        // scanning turns true once the thread has begun, so the stop below acts on a running scan.
        waitUntil(10000, () -> dialog.scanning);
        assertTrue(ActivityScanDialog.scanThread.isAlive());
        dialog.findViewById(R.id.btnStopScan).performClick();
        finishScan();
        // After the stop settles, exactly one scan is logged and the counter shows one virus, the
        // com.evil.app record.
        assertEquals(1, operateLogCount());
        assertEquals("1", text(dialog, R.id.txtVirusCount));

        // Leaving mid-scan stops the thread before the database closes: no result, no log row.
        org.robolectric.android.controller.ActivityController<ActivityScanDialog> left =
                Robolectric.buildActivity(ActivityScanDialog.class,
                        new Intent(app, ActivityScanDialog.class).putExtra("ScanType", 1)).setup();
        // Destroying right after setup catches the scan thread mid-run, and the thread must be
        // stopped by the time destroy returns.
        left.destroy();
        assertFalse(ActivityScanDialog.scanThread.isAlive());
        // Idling afterwards gives a late result the chance to post, so the unchanged count shows
        // none was written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, operateLogCount());
    }

    @Test
    public void monitorToggleStopsAndStartsServiceAndLogsIt() {
        ActivityMobiShield shield = Robolectric.buildActivity(ActivityMobiShield.class).setup().get();
        // Opening the shield menu starts the real-time monitor service.
        assertEquals(ServiceRealTimeMonitor.class.getName(), nextService(ServiceRealTimeMonitor.class));
        ListView list = (ListView) shield.findViewById(R.id.listMobiShield);

        // Row 2 toggles the monitor. Each click flips EnableMonitor and logs operation type 3 with
        // the new state in operatestatus.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(ServiceRealTimeMonitor.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppUtils.getBoolean(app, "EnableMonitor", PREFS, true));
        assertLastOperate(3, "operatestatus", 0);

        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(ServiceRealTimeMonitor.class.getName(), nextService(ServiceRealTimeMonitor.class));
        assertTrue(AppUtils.getBoolean(app, "EnableMonitor", PREFS, false));
        assertLastOperate(3, "operatestatus", 1);
    }

    @Test
    public void installOfInfectedPackageOpensPromptAndSafeAppNotifies() throws Exception {
        // Creating the service registers the monitor's receiver, so the package broadcasts below
        // reach it.
        org.robolectric.android.controller.ServiceController<ServiceRealTimeMonitor> monitor =
                Robolectric.buildService(ServiceRealTimeMonitor.class).create();

        install("com.evil.app", null, false, DATA_APP, null);
        // The monitor checks the added package, and a match opens ActivityMonitorPrompt with the
        // package and virus name as extras.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.evil.app")));
        Intent prompt = nextStartedActivity();
        assertEquals(ActivityMonitorPrompt.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.evil.app", prompt.getStringExtra("Mobi_pakgname"));
        assertEquals("Trojan.App", prompt.getStringExtra("Mobi_virusname"));

        ActivityMonitorPrompt screen = Robolectric.buildActivity(ActivityMonitorPrompt.class, prompt).setup().get();
        // uninstallok starts the system uninstall. The prompt is expected to be finishing once
        // PACKAGE_REMOVED arrives, and the removal sets isdelete to 1 in the virus log.
        screen.findViewById(R.id.uninstallok).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.evil.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(virusLogHas("isdelete", "1"));

        // A clean, non-system app is not prompted but reported in a notification.
        install("com.good.app", null, false, DATA_APP, null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.good.app")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The clean install is reported through the notification checked here, not through a
        // prompt.
        waitUntil(5000, () -> shadowOf(nm).getNotification(0x4E20) != null);
        assertNull(shadowOf(app).getNextStartedActivity());

        monitor.destroy();
        // After destroy, no RealTimeMonitorReceiver may remain registered, so later broadcasts
        // cannot reach the destroyed service.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver() instanceof RealTimeMonitorReceiver);
        }
    }

    @Test
    public void bootScanShowsAlertThatOpensVirusLog() throws Exception {
        install("com.evil.app", null, false, DATA_APP, null);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = null;
        // BootReceiver may start several services; the loop drains the whole queue and keeps the
        // ServiceProcessScan intent.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(ServiceProcessScan.class.getName())) {
                service = i;
            }
        }
        assertNotNull(service);
        // Creating the service with the captured intent runs the process scan, which raises the
        // alert checked below.
        Robolectric.buildService(ServiceProcessScan.class, service).create();

        Intent alert = nextStartedActivity();
        assertEquals(ActivitySimpleAlert.class.getName(), alert.getComponent().getClassName());
        ActivitySimpleAlert screen = Robolectric.buildActivity(ActivitySimpleAlert.class, alert).setup().get();
        assertEquals(app.getString(R.string.INFORMATION), text(screen, R.id.txtAlertTitle));
        assertEquals(app.getString(R.string.STARTUP_TIP), text(screen, R.id.txtAlertText));
        // The action button opens the virus log and closes the alert.
        screen.findViewById(R.id.btnAlertAction).performClick();
        assertEquals(ActivityVirusLog.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private ActivityScanDialog startScan(int type) {
        Intent intent = new Intent(app, ActivityScanDialog.class).putExtra("ScanType", type);
        return Robolectric.buildActivity(ActivityScanDialog.class, intent).setup().get();
    }

    private void waitForScanThread() throws InterruptedException {
        // join returns after 20 seconds even if the scan is still running.
        ActivityScanDialog.scanThread.join(20000);
    }

    private void finishScan() throws InterruptedException {
        waitForScanThread();
        // The thread posts its results to the main looper, so idling runs them before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextService(Class<?> cls) {
        // Each call consumes started services while it searches, so intents it skips are gone for
        // later calls.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return cls.getName();
            }
        }
        return null;
    }

    private static void write(File file, byte[] data) throws Exception {
        // Parents are created because paths such as download/game.apk do not yet exist on the
        // card.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** One column of every virus-log row. */
    private List<String> virusLog(String column) {
        ScanDatabase db = new ScanDatabase(app).open();
        Cursor c = db.queryVirtusInfo();
        List<String> values = new ArrayList<String>();
        while (c.moveToNext()) {
            // Looking columns up by name lets the helper read any virus-log column.
            values.add(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        db.close();
        return values;
    }

    private boolean virusLogHas(String column, String value) {
        return virusLog(column).contains(value);
    }

    private int operateLogCount() {
        ScanDatabase db = new ScanDatabase(app).open();
        Cursor c = db.queryOperateLog();
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    /** Newest operate-log row: its type and a column (dangerscount holds getVirusCount, the virus count). */
    private void assertLastOperate(int type, String column, int value) {
        ScanDatabase db = new ScanDatabase(app).open();
        Cursor c = db.queryOperateLog();
        // moveToFirst must succeed, so an empty log fails here.
        assertTrue(c.moveToFirst());
        assertEquals(type, c.getInt(c.getColumnIndex("operatetype")));
        assertEquals(value, c.getInt(c.getColumnIndex(column)));
        c.close();
        db.close();
    }
}
