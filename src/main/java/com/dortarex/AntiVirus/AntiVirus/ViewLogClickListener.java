/*
 * Handles the button on the cloud scan result dialog. With no viruses and no dex files counted, it
 * just closes the scan activity; otherwise it opens ActivityVirusLog first and then closes.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 类ViewLogClickListener是实现OnClickListener接口的点击监听器予以进入病毒记录列表。
 */
final class ViewLogClickListener implements DialogInterface.OnClickListener {
	private ActivityCloudScanDialog dialog;
	ViewLogClickListener(ActivityCloudScanDialog owner) {
		dialog = owner;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// CloudScanHandler uses the same test to choose the information tip over the warning.
		if(0 == dialog.virusCount && 0 == dialog.dexCount) {
			dialog.finish();
		} else {
			Intent intent = new Intent(dialog, ActivityVirusLog.class);
			dialog.startActivity(intent);
			dialog.finish();
		}
	}
}
