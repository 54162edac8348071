/*
 * On the rating dialog's confirm button, shows the activity's progress dialog and starts
 * RatingSyncThread to submit the rating in the background.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.DialogInterface;

//点击确认应用评分按钮后
final class ConfirmRatingListener implements DialogInterface.OnClickListener{
	private RateDialogListener mDialog = null;
	
	ConfirmRatingListener(RateDialogListener dialog){
		mDialog = dialog;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		mDialog.activity.showProgressDialog();
		(new RatingSyncThread(mDialog.activity)).start();
	}
}
