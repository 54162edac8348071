/*
 * Cancel button for the monthly limit screen: it closes the activity without writing any setting.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

/**
 * 月流量上限取消按钮事件
 */
final class MonthTrafficLimitCancelListener implements View.OnClickListener {

	private ActivityMonthTrafficLimit activity;
	
	MonthTrafficLimitCancelListener(final ActivityMonthTrafficLimit activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
