package com.dortarex.AntiVirus.SystemMng;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dortarex.AntiVirus.util.ScanDatabase;

import java.util.ArrayList;
import java.util.List;

public class ServiceAutoRun extends Service {
	Context context;
	ScanDatabase database;

	private List pendingList = new ArrayList();
	int killCount = 0;
	int checkCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * <p>
	 * Called when a service is stopped explicitly or implicitly.
	 * </p>
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * <p>
	 * Called when a service is started, explicitly and implicitly.
	 * </p>
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A new database is opened on each start, and the kill thread is started only if opening
		// succeeds; otherwise the service stops itself.
		context = ServiceAutoRun.this;

		Log.e("ServiceTaskKill", "kill start" + killCount);

		try {
			database = new ScanDatabase(ServiceAutoRun.this);
			database.open();
			new TaskKillServiceThread(ServiceAutoRun.this).start();
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}

	}

}
