/*
 * Finishes the cloud scan dialog activity when any dialog button is pressed; the button index is
 * ignored.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

/**
 * 类CloseClickListener是关闭云扫描对话框的点击监听器。
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
	private ActivityCloudScanDialog dialog;
	CloseClickListener(ActivityCloudScanDialog owner) {
		dialog = owner;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.finish();
	}
}
