/*
 * Tests the task manager screen against a fake process list. The list holds a user app twice, a
 * system app, and a process whose package is not installed. It checks the memory line and the row
 * contents. It also checks that row clicks toggle selection, and that ending the checked process
 * kills its package and reloads with nothing selected.
 */
package com.dortarex.AntiVirus.SystemMng;

import static com.dortarex.AntiVirus.TestWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	@Test
	public void listsProcessesAndKillsTheCheckedOne() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestApps.install("com.example.game", "Game", false, ctx.getCacheDir(), new byte[10]);
		TestApps.install("com.example.phone", "Phone", true, ctx.getCacheDir(), new byte[10]);
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Four processes give two rows: com.example.game counts once despite appearing twice,
		// com.example.phone once, and no.such.app is dropped because no such package is installed.
		shadowOf(am).setProcesses(Arrays.asList(SysTest.process("com.example.game"),
				SysTest.process("com.example.phone"), SysTest.process("com.example.game"),
				SysTest.process("no.such.app")));

		ActivityTaskManager activity = Robolectric.buildActivity(ActivityTaskManager.class).setup().get();
		waitUntil(5000, () -> activity.listView.getVisibility() == View.VISIBLE);
		assertTrue(activity.memoryText.getText().toString().startsWith("Available memory: "));

		// one row per package, unknown processes left out, system ones marked
		assertEquals(2, activity.processList.size());
		int game = -1;
		for (int i = 0; i < activity.processList.size(); i++) {
			TaskInfo item = (TaskInfo) activity.processList.get(i);
			if (item.getPackageName().equals("com.example.game"))
				game = i;
			else
				assertEquals(ctx.getString(R.string.SYSTEM_PROCESS), item.getSortKey());
		}
		View row = activity.adapter.getView(game, null, activity.listView);
		assertEquals("Game", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
		assertEquals(ctx.getString(R.string.USER_PROCESS),
				((TextView) row.findViewById(R.id.txtAppIsSystem)).getText().toString());

		// a row click checks it, a second one unchecks it
		activity.listView.performItemClick(row, game, game);
		activity.listView.performItemClick(row, game, game);
		// After two clicks on the same row (check, then uncheck), nothing is selected. The third
		// click below selects it again, giving a size of 1.
		assertTrue(activity.selectedProcesses.isEmpty());
		activity.listView.performItemClick(row, game, game);
		assertEquals(1, activity.selectedProcesses.size());

		// The end-process button on this screen has the id btnUninstall.
		activity.findViewById(R.id.btnUninstall).performClick();
		// The activity manager shadow records the last package passed to killBackgroundProcesses,
		// so this shows the checked game was ended.
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// the list reloads and the button is usable again
		waitUntil(5000, () -> !activity.allSelected);
		assertTrue(activity.selectedProcesses.isEmpty());
	}
}
