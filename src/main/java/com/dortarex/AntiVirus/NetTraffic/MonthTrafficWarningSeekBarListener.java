package com.dortarex.AntiVirus.NetTraffic;

import android.widget.SeekBar;

import com.dortarex.AntiVirus.R;

/**
 * 月流量警告SeekBar事件
 */
final class MonthTrafficWarningSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private ActivityMonthTrafficWarning activity;

	MonthTrafficWarningSeekBarListener(final ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}

	/**
	 * The progress value is read as a percentage of the monthly limit. With a limit of 500 and
	 * progress 90, warningMegabytes = 500 * 90 / 100 = 450. The multiplication comes first so integer
	 * division does not round small percentages down to 0.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.warningMegabytes = activity.monthLimit * progress / 100;
		activity.warningPercent = progress;
		// The format string takes the percentage first and the derived amount second.
		String text = String.format(activity.getString(R.string.MONTH_TRAFFIC_WARNING_VALUE),
				progress, activity.warningMegabytes);
		activity.warningValueText.setText(text);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
