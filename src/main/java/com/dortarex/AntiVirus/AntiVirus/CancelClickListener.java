/*
 * Stops the cloud scan on a view click. It first clears the dialog's shared running flag, then
 * finishes the dialog activity.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

/**
 * 类CancelClickListener是实现OnClickListener接口的完成监听器，以便取消扫描过程。
 */
final class CancelClickListener implements View.OnClickListener {
	private ActivityCloudScanDialog dialog;
	CancelClickListener(ActivityCloudScanDialog owner) {
		dialog = owner;
	}
	@Override
	public final void onClick (View v) {
		dialog.running = false;
		dialog.finish();
	}
}
