/*
 * Cancel button of the settlement-day dialog. Its click does nothing, so the dialog only closes
 * through the platform's default button dismissal.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.DialogInterface;

/**
 * 流量结算日取消事件
 */
final class SettlementDayCancelListener implements
		DialogInterface.OnClickListener {

	private NetTrafficSettingsItemClickListener instance;

	SettlementDayCancelListener(NetTrafficSettingsItemClickListener instance) {
		this.instance = instance;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
