/*
 * Builds the eight rows of the traffic settings list, each showing the setting's current stored
 * value or an on/off button. Every bind rereads the value through AppUtils, so calling
 * notifyDataSetChanged after a change is enough to refresh the list. Row positions follow the
 * order of titleIds and the position switch in NetTrafficSettingsItemClickListener, so these three
 * must be changed together.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 流量监控设置列表Adapter
 */
final class NetTrafficSettingsAdapter extends BaseAdapter {
	private int[] titleIds = { R.string.MONTH_TRAFFIC_LIMIT,
			R.string.MONTH_TRAFFIC_WARNING, R.string.SETTLEMENT_DAY,
			R.string.DAY_TRAFFIC_WARNING, R.string.TRAFFIC_REVISE,
			R.string.CLEAR_TRAFFIC_DATA, R.string.ENABLE_TRAFFIC_MONITOR,
			R.string.ENABLE_OVER_WARNING };
	/**
	 * The toggle listeners read this field to reach the activity and its adapter.
	 */
	final ActivityNetTrafficSettings settings;

	NetTrafficSettingsAdapter(ActivityNetTrafficSettings instance) {
		this.settings = instance;
	}

	public final int getCount() {
		return titleIds.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its title, value and button are cached in a holder tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = settings.getLayoutInflater().inflate(
					R.layout.nettrafficsettingslistitem, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.txtFunc);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.txtCaption);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.btnSwitch);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.titleText.setText(titleIds[position]);
		// Rows 0 to 3 show a value text, rows 4 and 5 show only the title, and rows 6 and 7 show a
		// toggle button. Each case sets both visibilities because a recycled view may come from
		// any row.
		switch (position) {
		case 0:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			int monthTrafficLimit = AppUtils.getInt(settings,
					"MonthTrafficLimit", "DortaRex_AntiVirus");
			// A limit of 0 means no limit and shows the not-set text; otherwise a stored 500, for
			// example, shows as 500M.
			if (monthTrafficLimit == 0) {
				holder.valueText.setText(R.string.HAVNT_SETTING);
			} else
				holder.valueText.setText(monthTrafficLimit + "M");
			break;

		case 1:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			int monthTrafficWarning = AppUtils.getInt(settings,
					"MonthTrafficWarning", "DortaRex_AntiVirus");
			// The percentage is shown only while a limit also exists; a warning of 0 or a missing
			// limit both read as not set. For example, 90 with a limit of 500 shows 90%.
			if (monthTrafficWarning == 0) {
				holder.valueText.setText(R.string.HAVNT_SETTING);
			} else if (AppUtils.getInt(settings, "MonthTrafficLimit", "DortaRex_AntiVirus") == 0){
				holder.valueText.setText(R.string.HAVNT_SETTING);
			} else
				holder.valueText.setText(monthTrafficWarning + "%");
			break;

		case 2:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			int settlementDay = AppUtils.getInt(settings, "SettlementDay", "DortaRex_AntiVirus");
			// The settlement day is stored zero-based and shown one-based, so a stored 4 is
			// formatted with 5.
			String settlementDayStr = String.format(settings.getString(R.string.DAY), 
					settlementDay + 1);
			// Outside Chinese, stored days 0 to 2 are replaced by the ordinals 1st, 2nd and 3rd.
			// For example, a stored 1 shows 2nd instead of the formatted day 2.
			if (!AppUtils.isChinese()) {
				if (0 == settlementDay) {
					settlementDayStr = "1st";
				}
				if (1 == settlementDay) {
					settlementDayStr = "2nd";
				}
				if (2 == settlementDay) {
					settlementDayStr = "3rd";
				}
			}
			holder.valueText.setText(settlementDayStr);
			break;

		case 3:
			holder.valueText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			int dayTrafficWarning = AppUtils.getInt(settings,
					"DayTrafficWarning", "DortaRex_AntiVirus");
			// A daily warning of 0 means none is set.
			if (dayTrafficWarning == 0) {
				holder.valueText.setText(R.string.HAVNT_SETTING);
			} else
				holder.valueText.setText(dayTrafficWarning + "M");
			break;

		case 4:
			holder.valueText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			break;

		case 5:
			holder.valueText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			break;
			
		case 6:
			holder.valueText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			// A fresh listener is attached on every bind, replacing the one a recycled button
			// carried.
			holder.actionButton.setOnClickListener(new TrafficMonitorToggleListener(this));
			// Monitoring counts as enabled when the key was never set, which is the same default
			// both toggle handlers read.
			boolean enableTrafficMonitor = AppUtils.getBoolean(settings,
					"EnableTrafficMonitor", "DortaRex_AntiVirus", true);
			if (enableTrafficMonitor)
				holder.actionButton.setText(R.string.HAS_ENABLED);
			else
				holder.actionButton.setText(R.string.HAS_DISABLED);
			break;
			
		case 7:
			holder.valueText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setOnClickListener(new OverWarningToggleListener(this));
			// Over-warning counts as off when the key was never set, matching its toggle handlers.
			boolean enableOverWarning = AppUtils.getBoolean(settings,
					"EnableOverWarning", "DortaRex_AntiVirus", false);
			if (enableOverWarning)
				holder.actionButton.setText(R.string.HAS_ENABLED);
			else
				holder.actionButton.setText(R.string.HAS_DISABLED);
			break;

		default:
			break;
		}
		return convertView;
	}
}
