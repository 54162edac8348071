/*
 * Saves the monthly warning percentage, which the seek bar listener left in the activity's
 * warningPercent field, then closes the screen.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 月流量警告保存按钮事件
 */
final class MonthTrafficWarningSaveListener implements View.OnClickListener {

	private ActivityMonthTrafficWarning activity;

	MonthTrafficWarningSaveListener(final ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppUtils.setInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus", activity.warningPercent);
		// A positive percentage enables over-warning. A percentage of 0 disables it only when no
		// daily warning is set either.
		if (activity.warningPercent > 0) {
			AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", true);
		} else {
			if (AppUtils.getInt(activity, "DayTrafficWarning", "DortaRex_AntiVirus") == 0)
				AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", false);
		}
		activity.finish();
	}
}
