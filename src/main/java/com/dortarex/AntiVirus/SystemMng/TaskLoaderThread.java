/*
 * Reads running processes on this worker thread through the activity's static loader, then sends
 * message 0 to the activity's handler.
 */
package com.dortarex.AntiVirus.SystemMng;

// 读系统任务列表线程
final class TaskLoaderThread extends Thread {
	private ActivityTaskManager activity;

	TaskLoaderThread(ActivityTaskManager activity) {
		this.activity = activity;
	}

	public final void run() {
		// 读出完成进程列表
		ActivityTaskManager.loadRunningProcesses(activity);

		// 向主线程发送读完消息
		activity.handler.sendEmptyMessage(0);
	}

}
