/*
 * Builds the virus log activity's view list off the UI thread, then sends an empty message 0 to
 * the activity's handler once the list is built.
 */
package com.dortarex.AntiVirus.AntiVirus;

/**
 * 类LogLoadThread是线程加载病毒日志记录列表。
 */
final class LogLoadThread extends Thread {

	private ActivityVirusLog activity;
	LogLoadThread(ActivityVirusLog logAct) {
		activity = logAct;
	}
	@Override
	final public void run(){
		activity.makeViewList();
		activity.handler.sendEmptyMessage(0);
	}
}
