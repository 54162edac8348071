package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;

/**
 * Scans one package off the broadcast thread, using the receiver's logic.
 */
final class RealTimeScanThread extends Thread {
	private RealTimeMonitorReceiver receiver;
	private String packageName;
	private Context context;
	
	public RealTimeScanThread(RealTimeMonitorReceiver receiver, Context context,
			String packageName) {
		this.receiver = receiver;
		this.context = context;
		this.packageName = packageName;
	}
    
	@Override
	public final void run() {
		receiver.scanPackage(context, packageName);
	}
}
