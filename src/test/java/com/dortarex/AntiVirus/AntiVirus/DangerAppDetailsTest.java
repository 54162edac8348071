package com.dortarex.AntiVirus.AntiVirus;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.ScanDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DangerAppDetailsTest {
	private static final int[] REASONS = { R.id.textFakeSystem, R.id.textAutoRun, R.id.textRunBackground,
			R.id.textAbnormalTraffic, R.id.textUseBluetooth, R.id.textUseSDCard, R.id.textUseInternet, R.id.textUseGPS,
			R.id.textReadSMS, R.id.textReadContacts, R.id.textReadCalllog, R.id.textUseCamera, R.id.textUseMicrophone };

	@Test
	public void showsTheStoredReasonsAndTrustsTheApp() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ScanDatabase db = new ScanDatabase(ctx).open();
		db.saveVirtusInfo("Risky", "/data/app/com.risky.app.apk", 1000, "installpkg", "", "com.risky.app", 2);
		// first stored with other flags, then updated the way a rescan does
		ScanSettings first = new ScanSettings();
		first.setDescription("com.risky.app");
		first.setThreshold(1);
		first.setSkipCount(1);
		db.saveDangerAppInfo(first);
		ScanSettings risk = new ScanSettings();
		risk.setDescription("com.risky.app");
		risk.setName("Risky");
		risk.setStatus(90);
		risk.setSeverity(1);      // starts at boot
		risk.setLevel(0);         // no launcher icon
		risk.setMaxCount(1);      // abnormal traffic
		risk.setDirCount(1);      // internet
		risk.setVirusCount(1);    // contacts
		risk.setTotalCount(1);    // microphone
		db.saveDangerAppInfo(risk);
		db.close();

		// opened from the risk row of the virus log
		ActivityVirusLog log = Robolectric.buildActivity(ActivityVirusLog.class).setup().get();
		waitUntil(5000, () -> log.listView.getVisibility() == View.VISIBLE);
		((VirusLogViewHolder) log.adapter.getView(0, null, log.listView).getTag()).detailsButton.performClick();
		Intent intent = shadowOf(log).getNextStartedActivity();
		ActivityDangerAppDetails details = Robolectric.buildActivity(ActivityDangerAppDetails.class, intent).setup().get();

		assertEquals("Risky", ((TextView) details.findViewById(R.id.textDangerAppName)).getText().toString());
		assertEquals(ctx.getString(R.string.DANGER_APP_LEVEL_HIGH),
				((TextView) details.findViewById(R.id.textDangerAppLevel)).getText().toString());
		TreeSet<Integer> shown = new TreeSet<Integer>();
		for (int id : REASONS)
			if (details.findViewById(id).getVisibility() == View.VISIBLE)
				shown.add(id);
		List<Integer> expected = Arrays.asList(R.id.textAutoRun, R.id.textRunBackground, R.id.textAbnormalTraffic,
				R.id.textUseInternet, R.id.textReadContacts, R.id.textUseMicrophone);
		assertEquals(new TreeSet<Integer>(expected), shown);

		// trusting the app marks its log row 2 and lists it as trusted
		details.findViewById(R.id.btnSafe).performClick();
		db.open();
		assertTrue(db.isTrustedSoftware("com.risky.app"));
		Cursor c = db.queryVirtusInfo();
		c.moveToFirst();
		assertEquals(2, c.getInt(5));
		c.close();
		db.close();
		assertEquals(ctx.getString(R.string.REMOVE_TRUST_SOFTWARE),
				((TextView) details.findViewById(R.id.btnSafe)).getText().toString());
	}
}
