/*
 * Saves the monthly traffic limit in megabytes and resets the monthly warning percentage to match.
 * It also keeps the over-warning switch consistent before closing the screen.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;
import android.widget.EditText;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 月流量上限保存事件
 */
final class MonthTrafficLimitSaveListener implements View.OnClickListener {

	private ActivityMonthTrafficLimit activity;
	private final EditText text;

	MonthTrafficLimitSaveListener(final ActivityMonthTrafficLimit activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public final void onClick(View v) {
		String valueStr = text.getText().toString();
		if (valueStr.length() > 0) {
			int value = Integer.parseInt(valueStr);
			AppUtils.setInt(activity, "MonthTrafficLimit", "DortaRex_AntiVirus", value);
			// A positive limit gets a default warning of 90 percent and switches over-warning on.
			// With a limit of 500, the seek bar formula then puts the warning at 500 * 90 / 100 =
			// 450.
			if (value > 0) {
				AppUtils.setInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus", 90);
				AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", true);
			} else {
				// A zero or negative entry is stored as 0, and the monthly warning is cleared
				// because a percentage has no base without a limit.
				AppUtils.setInt(activity, "MonthTrafficLimit", "DortaRex_AntiVirus", 0);
				AppUtils.setInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus", 0);
				// Over-warning is turned off only if the daily warning is unset too.
				if (AppUtils.getInt(activity, "DayTrafficWarning", "DortaRex_AntiVirus") == 0)
					AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", false);
			}
		} else {
			// Empty input clears the same keys as an entry of 0.
			AppUtils.setInt(activity, "MonthTrafficLimit", "DortaRex_AntiVirus", 0);
			AppUtils.setInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus", 0);
			if (AppUtils.getInt(activity, "DayTrafficWarning", "DortaRex_AntiVirus") == 0)
				AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", false);
		}
		activity.finish();
	}
}
