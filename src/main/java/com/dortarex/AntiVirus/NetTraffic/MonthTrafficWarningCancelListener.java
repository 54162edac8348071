/*
 * Cancel button for the monthly warning screen; it closes the screen and leaves the stored
 * percentage unchanged.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

/**
 * 月流量警告取消按钮事件
 */
final class MonthTrafficWarningCancelListener implements View.OnClickListener {

	private ActivityMonthTrafficWarning activity;
	
	MonthTrafficWarningCancelListener(final ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
