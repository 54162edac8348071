/*
 * Wraps dialog.showScanStarted as a Runnable to be run later.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class ScanStartRunnable implements Runnable {
	private ActivityScanDialog dialog;

	ScanStartRunnable(ActivityScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.showScanStarted();
	}
}
