/*
 * Turns message codes posted to the app details screen into UI updates on the looper thread the
 * handler was created on. Code 0 copies the loaded rating into the rating bar. Codes 1 through 5
 * each show an information or warning dialog with a matching text resource. Every handled code
 * also dismisses the activity's progress dialog, and other codes are ignored.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

// 线程消息处理器
final class AppDetailsHandler extends Handler {
	/**
	 * Held by reference so each case can read the activity's rating, rating bar and progress
	 * dialog fields directly.
	 */
	private ActivityAppDetails activity;

	AppDetailsHandler(ActivityAppDetails activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	// 评分读取完成
			activity.ratingBar.setRating(activity.rating);
			activity.progressDialog.dismiss();
			break;
		case 1:	// 评分成功
			AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.RATE_OK),
					1, null);
			activity.progressDialog.dismiss();
			break;
		case 2:	// 评分失败
			AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.RATE_ERROR),
					1, null);
			activity.progressDialog.dismiss();
			break;
		case 3:	// 重复评分
			AppUtils.showMessageDialog(activity, activity.getString(R.string.WARNING), activity.getString(R.string.DUPLICATE_RATE),
					1, null);
			activity.progressDialog.dismiss();
			break;
		case 4:	// 网络错误
			AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.NETWORK_ERROR),
					1, null);
			activity.progressDialog.dismiss();
			break;
		case 5:	// 程序信息读取错误
			AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.APP_READ_ERROR),
					1, null);
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
