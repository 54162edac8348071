/*
 * Loads app details off the UI thread through fetchAppInfo, then posts message 0 to the activity's
 * handler on a zero result and message 5 on any other result.
 */
package com.dortarex.AntiVirus.SystemMng;

////获取应用信息线程
final class CheckStatusThread extends Thread{
	private ActivityAppDetails mActivity = null;
	
	CheckStatusThread(ActivityAppDetails activity){
		mActivity = activity;
	}
	
	public void run(){
		int nRet = mActivity.fetchAppInfo();
		if(0 == nRet)
		{
			mActivity.handler.sendEmptyMessage(0);
		}
		else
		{
			mActivity.handler.sendEmptyMessage(5);
		}
	}
}
