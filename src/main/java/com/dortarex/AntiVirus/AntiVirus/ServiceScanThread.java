/*
 * Runs the service's scanAllApps on a separate thread.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class ServiceScanThread extends Thread {
	private ServiceProcessScan service;
	
	ServiceScanThread(ServiceProcessScan service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.scanAllApps();
	}
}
