/*
 * Saves the daily traffic warning, typed in megabytes, and keeps the shared over-warning switch
 * consistent with it before closing the screen.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;
import android.widget.EditText;

import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 日流量警告保存按钮事件
 */
final class DayTrafficWarningSaveListener implements View.OnClickListener {

	private ActivityDayTrafficWarning activity;
	private final EditText text;
	
	DayTrafficWarningSaveListener(final ActivityDayTrafficWarning activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public final void onClick(View v) {
		String valueStr = text.getText().toString();
		if (valueStr.length() > 0) {
			int value = Integer.parseInt(valueStr);
			AppUtils.setInt(activity, "DayTrafficWarning", "DortaRex_AntiVirus", value);
			// Any positive threshold turns over-warning on. For example, entering 50 stores 50 and
			// enables the switch.
			if (value > 0) {
				AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", true);
			} else {
				// A value of 0 turns the switch off only when the monthly warning is also 0,
				// because that warning may still rely on it.
				if (AppUtils.getInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus") == 0)
					AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", false);
			}
		} else {
			// Empty input is handled the same way as 0.
			AppUtils.setInt(activity, "DayTrafficWarning", "DortaRex_AntiVirus", 0);
			if (AppUtils.getInt(activity, "MonthTrafficWarning", "DortaRex_AntiVirus") == 0)
				AppUtils.setBoolean(activity, "EnableOverWarning", "DortaRex_AntiVirus", false);
		}
		activity.finish();
	}
}
