/*
 * Confirm handler for clearing traffic data. It deletes the daily traffic rows through
 * ScanDatabase, then resets the four cached mobile and Wi-Fi totals for the month and the day to
 * zero.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.DialogInterface;
import android.util.Log;

import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

/**
 * 删除流量监控数据
 */
final class ClearTrafficDataListener implements DialogInterface.OnClickListener {

	private ActivityNetTrafficSettings settings;

	ClearTrafficDataListener(final ActivityNetTrafficSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ScanDatabase db = new ScanDatabase(settings);
		db.open();
		int result = db.clearDayNetTraffic();
		db.close();
		// The deleted row count is logged only when at least one row was removed.
		if (result > 0) {
			Log.e("DeleteTrafficData", "" + result);
		}
		
		// The cached totals are zeroed as well, so the stored totals agree with the emptied table.
		AppUtils.putLong(settings, "MonthMobile", "DortaRex_AntiVirus",
				0L);
		AppUtils.putLong(settings, "MonthWifi", "DortaRex_AntiVirus",
				0L);
		AppUtils.putLong(settings, "TodayMobile", "DortaRex_AntiVirus",
				0L);
		AppUtils.putLong(settings, "TodayWifi", "DortaRex_AntiVirus",
				0L);
	}
}
