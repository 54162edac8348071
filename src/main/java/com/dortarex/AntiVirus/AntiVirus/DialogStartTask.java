/*
 * Marks the cloud scan dialog as running, then calls its runScan on whichever thread executes this
 * task. The flag is set before the scan starts.
 */
package com.dortarex.AntiVirus.AntiVirus;

/**
 * 类DialogStartTask是标记云扫描运行并开始扫描的任务。
 */
final class DialogStartTask implements Runnable {

	private ActivityCloudScanDialog dialog;
	DialogStartTask(ActivityCloudScanDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void run() {
		dialog.running = true;
		dialog.runScan();
	}
}
