/*
 * Captures a total and a progress count with fixed values, so dialog.updateProgress can be called
 * later through a Runnable.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class ScanProgressRunnable implements Runnable {
	private final int total;
	private final int progress;
	private ActivityScanDialog dialog;

	ScanProgressRunnable(ActivityScanDialog dialog, int total, int progress) {
		this.dialog = dialog;
		this.total = total;
		this.progress = progress;
	}

	@Override
	public final void run() {
		dialog.updateProgress(total, progress);
	}
	
}
