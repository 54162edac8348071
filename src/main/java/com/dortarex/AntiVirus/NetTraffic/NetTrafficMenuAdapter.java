/*
 * Supplies the three rows of the traffic menu list. Each row is built from an icon, a title and a
 * caption resource taken from the same index of three parallel arrays.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

/**
 * 流量监控菜单Adapter
 */
final class NetTrafficMenuAdapter extends BaseAdapter {
	/**
	 * All three arrays must keep the same length and order: getCount uses only this array, while
	 * getView indexes all three by position.
	 */
	private int[] iconIds = { R.drawable.nettraffic_monitor,
			R.drawable.nettraffic_app, R.drawable.nettraffic_settings };
	private int[] titleIds = { R.string.TRAFFIC_MONITOR,
			R.string.TRAFFIC_APP, R.string.TRAFFIC_SETTINGS };
	private int[] captionIds = { R.string.TRAFFIC_MONITOR_CAPTION, 
			R.string.TRAFFIC_APP_CAPTION, R.string.TRAFFIC_SETTINGS_CAPTION };
	
	private ActivityNetTraffic activity;

	NetTrafficMenuAdapter(ActivityNetTraffic instance) {
		this.activity = instance;
	}

	public final int getCount() {
		return iconIds.length;
	}

	/**
	 * The item and the id are both just the row position.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TrafficViewHolder holder;
		// A new row is inflated once and its child views are cached in a holder stored as the tag.
		// A recycled row reuses its holder and only receives new resources.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.nettrafficlistitem, parent, false);
			holder = new TrafficViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtFunc);
			holder.summary = (TextView) convertView.findViewById(R.id.txtCaption);
			holder.image = (ImageView) convertView.findViewById(R.id.imgFunc);
			convertView.setTag(holder);
		} else
			holder = (TrafficViewHolder) convertView.getTag();

		holder.image.setImageResource(iconIds[position]);
		holder.title.setText(titleIds[position]);
		holder.summary.setText(captionIds[position]);
		return convertView;
	}
}
