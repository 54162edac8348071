/*
 * Captures one scan result with fixed values, so dialog.showScanResult can be called later through
 * a Runnable.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class ScanMessageRunnable implements Runnable {
	private final String name;
	private final boolean virusFound;
	private final boolean riskFound;
	private ActivityScanDialog dialog;
	
	ScanMessageRunnable(ActivityScanDialog dialog, String name, boolean virusFound, boolean riskFound) {
		this.dialog = dialog;
		this.name = name;
		this.virusFound = virusFound;
		this.riskFound = riskFound;
	}

	@Override
	public final void run() {
		dialog.showScanResult(name, virusFound, riskFound);
	}

}
