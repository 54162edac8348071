/*
 * Dispatches taps on the traffic settings list by row position. A tap opens an editing screen,
 * shows the settlement-day chooser or the clear-data confirmation, or flips the monitor or
 * over-warning switch. After any tap the settings adapter is notified, so each row rereads its
 * stored value.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 流量监控设置列表点击事件
 */
final class NetTrafficSettingsItemClickListener implements
		AdapterView.OnItemClickListener {
	
	/**
	 * The settlement-day dialog listeners also read this field to reach the activity.
	 */
	final ActivityNetTrafficSettings settings;

	NetTrafficSettingsItemClickListener(ActivityNetTrafficSettings instance) {
		this.settings = instance;
	}

	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		boolean enableTrafficMonitor, enableOverWarning;
		int monthTrafficLimit, settlementDay;
		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(settings, ActivityMonthTrafficLimit.class);
			settings.startActivity(intent);
			break;

		case 1:
			monthTrafficLimit = AppUtils.getInt(settings,
					"MonthTrafficLimit", "DortaRex_AntiVirus");
			// A warning percentage needs a limit to apply to, so with no limit set the user is
			// told to set one first instead of the warning screen opening.
			if (monthTrafficLimit == 0) {
				Toast.makeText(settings, R.string.MONTH_TRAFFIC_LIMIT_FIRST,
						Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(settings,
						ActivityMonthTrafficWarning.class);
				settings.startActivity(intent);
			}
			break;

		case 2:
			// Builds labels for days 1 to 31. Index i stands for stored day i, so the stored
			// SettlementDay preselects its own row.
			final String[] items = new String[31];
			for (int i = 0; i < 31; i++) {
				String day = String.format(settings.getString(R.string.DAY), i + 1);
				// The ordinal rule here matches the settings adapter, so the dialog labels agree
				// with the row text.
				if (!AppUtils.isChinese()) {
					if (0 == i) {
						day = "1st";
					}
					if (1 == i) {
						day = "2nd";
					}
					if (2 == i) {
						day = "3rd";
					}
				}
				items[i] = day;
			}
			settlementDay = AppUtils.getInt(settings, "SettlementDay", "DortaRex_AntiVirus");
			AlertDialog.Builder builder = new AlertDialog.Builder(settings);
			builder.setTitle(R.string.SETTLEMENT_DAY);
			// Choosing an item saves it and closes the dialog. The positive button, labelled
			// cancel, only closes the dialog.
			builder.setSingleChoiceItems(items, settlementDay,
					new SettlementDayClickListener(this));
			builder.setPositiveButton(R.string.CANCEL,
					new SettlementDayCancelListener(this));
			builder.show();
			
			break;

		case 3:
			intent = new Intent(settings, ActivityDayTrafficWarning.class);
			settings.startActivity(intent);
			break;

		case 4:
			intent = new Intent(settings, ActivityTrafficRevise.class);
			settings.startActivity(intent);
			break;
			
		case 5:
			// The activity's dialogClickListener handles the outcome of this confirmation.
			AppUtils.showMessageDialog(settings,
					settings.getString(R.string.CLEAR_TRAFFIC_DATA),
					settings.getString(R.string.CLEAR_TRAFFIC_DATA_ASK), 2,
					settings.dialogClickListener);
			break;
			
		case 6:
			enableTrafficMonitor = AppUtils.getBoolean(settings,
					"EnableTrafficMonitor", "DortaRex_AntiVirus", true);
			// The stored flag is inverted first. Then the service is stopped if monitoring was on,
			// or started if it was off; the default of true matches the adapter's display.
			AppUtils.setBoolean(settings, "EnableTrafficMonitor", "DortaRex_AntiVirus",
					!enableTrafficMonitor);
			if (enableTrafficMonitor) {
				intent = new Intent(settings, ServiceNetTraffic.class);
				settings.stopService(intent);
			} else {
				intent = new Intent(settings, ServiceNetTraffic.class);
				settings.startService(intent);
			}
			break;

		case 7:
			enableOverWarning = AppUtils.getBoolean(settings,
					"EnableOverWarning", "DortaRex_AntiVirus", false);
			AppUtils.setBoolean(settings, "EnableOverWarning", "DortaRex_AntiVirus",
					!enableOverWarning);
			break;

		default:
			break;
		}
		// This runs for every position, including the ones that only opened another screen.
		settings.settingsAdapter.notifyDataSetChanged();
	}
}
