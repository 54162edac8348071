package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;

/**
 * Scans one package path off the broadcast thread, using the receiver's logic.
 */
final class RealTimeScanThread extends Thread {
	private RealTimeMonitorReceiver receiver;
	private String path;
	private Context context;
	
	public RealTimeScanThread(RealTimeMonitorReceiver receiver, Context context,
			String path) {
		this.receiver = receiver;
		this.context = context;
		this.path = path;
	}
    
	@Override
	public final void run() {
		receiver.scanPackage(context, path);
	}
}
