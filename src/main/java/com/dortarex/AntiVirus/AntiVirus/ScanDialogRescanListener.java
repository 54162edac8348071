/*
 * Restarts a scan in progress: it clears the running thread's flag, resets the view and starts a
 * new scan.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

final class ScanDialogRescanListener implements View.OnClickListener {
	private ActivityScanDialog dialog;
	
	ScanDialogRescanListener(ActivityScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (this.dialog.scanning) {
			// Clearing the flag ends the old thread's loop, and that thread's run then skips
			// onFinished.
			ActivityScanDialog.scanThread.running = false;

			this.dialog.resetScanView();
			this.dialog.restartScan();
		}
		
	}

}
