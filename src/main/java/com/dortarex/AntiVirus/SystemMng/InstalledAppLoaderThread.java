/*
 * Loads the installed-app list on this worker thread, then sends message 0 to the activity's
 * handler to refresh the UI there.
 */
package com.dortarex.AntiVirus.SystemMng;

// 读软件列表线程
final class InstalledAppLoaderThread extends Thread {
	private ActivityInstalledSoftwareMng activity;

	InstalledAppLoaderThread(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public final void run() {
		// 读出完成软件列表
		ActivityInstalledSoftwareMng.loadInstalledApps(activity);

		// 向主线程发送读完消息
		activity.handler.sendEmptyMessage(0);
	}

}
