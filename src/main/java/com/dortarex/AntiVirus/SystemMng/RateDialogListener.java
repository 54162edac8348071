/*
 * Opens a rating dialog from the rate layout and stores its RatingBar on the details activity, so
 * ConfirmRatingListener, the OK handler, can read the chosen value there.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.dortarex.AntiVirus.R;

// 评分按钮的监听器，弹出评分对话框
final class RateDialogListener implements View.OnClickListener {
	final ActivityAppDetails activity;

	RateDialogListener(ActivityAppDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.rate, null);
		// Assigned before the dialog shows; each click replaces it with the new dialog's bar.
		activity.userRatingBar = (RatingBar)view.findViewById(R.id.rtb_ratingbar);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.SOFTWARE_RATE);
		builder.setView(view);
		builder.setPositiveButton(R.string.OK, new ConfirmRatingListener(this));
		builder.show();
	}
}
