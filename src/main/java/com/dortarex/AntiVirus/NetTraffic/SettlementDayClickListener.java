/*
 * Stores the settlement day picked in the dialog. It then reads this cycle's mobile and Wi-Fi
 * totals from ScanDatabase and caches them under MonthMobile and MonthWifi.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.DialogInterface;

import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

/**
 * 流量结算日选择事件
 */
final class SettlementDayClickListener implements
		DialogInterface.OnClickListener {

	private NetTrafficSettingsItemClickListener instance;

	SettlementDayClickListener(NetTrafficSettingsItemClickListener instance) {
		this.instance = instance;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The value of which is the zero-based item index, so picking the first item (day 1)
		// stores 0.
		AppUtils.setInt(instance.settings, "SettlementDay", "DortaRex_AntiVirus", which);
		// The list is refreshed right away so the row shows the new day before the database work.
		instance.settings.settingsAdapter.notifyDataSetChanged();
		ScanDatabase database = new ScanDatabase(instance.settings);
		database.open();
		long monthMobile = database.getMobileTrafficThisCycle();
		AppUtils.putLong(instance.settings, "MonthMobile", "DortaRex_AntiVirus", monthMobile);
		long monthWifi = database.getWifiTrafficThisCycle();
		AppUtils.putLong(instance.settings, "MonthWifi", "DortaRex_AntiVirus", monthWifi);
		database.close();
		// The dialog is dismissed explicitly because picking a single-choice item does not close
		// it by itself.
		dialog.dismiss();
	}
}
