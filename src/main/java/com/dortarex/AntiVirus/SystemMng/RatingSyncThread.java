/*
 * Submits the user's rating in the background and reports the outcome to the activity's handler as
 * message 1, 2, 3 or 4.
 */
package com.dortarex.AntiVirus.SystemMng;

////评分同步线程
final class RatingSyncThread extends Thread{
	private ActivityAppDetails mActivity = null;
	
	RatingSyncThread(ActivityAppDetails activity){
		mActivity = activity;
	}
	
	public void run(){
		 //提交评分（界面评分乘以2）
		int result = mActivity.submitRating(mActivity.packageName, mActivity.userRatingBar.getRating() * 2f +"");
		if(1 == result)
		{
			// On success the app info is fetched again, so the displayed rating is refreshed from
			// it.
			mActivity.fetchAppInfo();
			mActivity.ratingBar.setRating(mActivity.rating);
			mActivity.handler.sendEmptyMessage(1);
		}
		else if(2 == result)
		{
			mActivity.handler.sendEmptyMessage(2);
		}
		else if(3 == result)
		{
			mActivity.handler.sendEmptyMessage(3);
		}
		else
		{
			mActivity.handler.sendEmptyMessage(4);
		}
	}
}
