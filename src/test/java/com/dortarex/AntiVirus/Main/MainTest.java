/*
 * Robolectric tests for the startup and home screens. They cover the welcome screen handing over
 * to the main screen, the radio buttons selecting tabs, and the about icon opening a dialog. The
 * home tests store the last scan time and traffic figures as preferences under
 * "DortaRex_AntiVirus" and fake memory and storage statistics through shadows. They then check the
 * percentages and messages ActivityHome derives from those values.
 */
package com.dortarex.AntiVirus.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Preferences written through this context are read by the activities each test builds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void welcomeOpensMainAndFinishes() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // Advancing the main looper by three seconds lets the welcome screen's delayed step run,
        // so the next activity is started and welcome finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void radioButtonsSwitchTabs() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radioSysMng)).setChecked(true);
        // Tab indices run home 0, antivirus 1 and system management 2.
        assertEquals(2, main.getTabHost().getCurrentTab());
        ((RadioButton) main.findViewById(R.id.radioAntiVirus)).setChecked(true);
        assertEquals(1, main.getTabHost().getCurrentTab());
        ((RadioButton) main.findViewById(R.id.radioHome)).setChecked(true);
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    @Test
    public void homeShowsScanTimeTrafficMemoryAndCard() {
        // The same pattern and locale are used to format the time the home screen reads back; here
        // the last scan was one hour ago.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
        String lastScan = sdf.format(new Date(System.currentTimeMillis() - 60 * 60 * 1000));
        AppUtils.saveString(context, "LastFastScanTime", "DortaRex_AntiVirus", lastScan);
        // 50 MiB used against a limit of 200 gives 52428800 / (200 × 1048576) = 0.25, shown as
        // "25%", so the limit is counted in MiB.
        AppUtils.putLong(context, "MonthMobile", "DortaRex_AntiVirus", 50L * 1024 * 1024);
        AppUtils.setInt(context, "MonthTrafficLimit", "DortaRex_AntiVirus", 200);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A quarter of total memory is available, so 75% is shown as used.
        memory.availMem = AppUtils.getTotalMemory() / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Of 1000 blocks, 400 are available, so (1000 − 400) / 1000 = 60% is used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        assertEquals(String.format(context.getString(R.string.LAST_EXAM1), lastScan),
                ((TextView) home.findViewById(R.id.str_title_start)).getText().toString());
        assertEquals("25%", ((TextView) home.findViewById(R.id.textTrafficUse)).getText().toString());
        assertEquals(25, ((ProgressBar) home.findViewById(R.id.progBarTraffic)).getProgress());
        assertEquals("75%", ((TextView) home.findViewById(R.id.textMemoryUse)).getText().toString());
        assertEquals("60%", ((TextView) home.findViewById(R.id.textSDCardUse)).getText().toString());
    }

    @Test
    public void homeCountsDaysSinceAnOldScan() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
        // A scan five days ago makes the title count days instead of showing the scan time.
        String lastScan = sdf.format(new Date(System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000));
        AppUtils.saveString(context, "LastFastScanTime", "DortaRex_AntiVirus", lastScan);

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        assertEquals("Your phone has not been examined for 5 days",
                ((TextView) home.findViewById(R.id.str_title_start)).getText().toString());
        // With no monthly limit stored in this test, traffic use shows "100%".
        assertEquals("100%", ((TextView) home.findViewById(R.id.textTrafficUse)).getText().toString());
    }

    @Test
    public void aboutIconOpensAboutDialog() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The about icon opens a dialog that is already showing when the click returns.
        home.findViewById(R.id.imgAbout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
