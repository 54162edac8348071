/*
 * Wraps dialog.refreshScanView as a Runnable to be run later.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class ScanRefreshRunnable implements Runnable {
	private ActivityScanDialog dialog;

	ScanRefreshRunnable(ActivityScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.refreshScanView();
	}
}
