/*
 * Supplies the seven rows of the main menu list, each with an icon, a label and a subtitle chosen
 * by row index. Subtitles come from several sources: stored preferences for the last full, fast
 * and cloud scan times and the virus database version, the activity's monitorEnabled flag, or
 * fixed strings. Row views are recycled through a view holder kept in each view's tag.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 类MainMenuAdapter是定制适配器，以便更新主活动的ListView。
 */
final class MainMenuAdapter extends BaseAdapter {
	
	private ActivityMobiShield activity;
	/**
	 * Runs parallel to labelIds, so entry i of both arrays belongs to row i. getCount uses this
	 * array's length, so both arrays must stay the same length.
	 */
	private int[] iconIds = {
		R.drawable.fullscan, 
		R.drawable.fastscan, 
		R.drawable.monitor, 
		R.drawable.cloudscan, 
		R.drawable.viewlog, 
		R.drawable.operatelog,  
		R.drawable.update,
   };
	private int[] labelIds = {
	   R.string.FULL_SCAN, 
	   R.string.FAST_SCAN, 
	   R.string.REALTIME_MONITOR, 
	   R.string.CLOUD_SCAN, 
	   R.string.VIEW_LOG, 
	   R.string.VIEW_OPERATE_LOG, 
	   R.string.UPDATE_VIRUSDB,
   };

	MainMenuAdapter(ActivityMobiShield act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return iconIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the row index; no per-row object is kept.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		AppRowViewHolder holder = null;
		// A new view is inflated, and its three child views are cached in a holder, only when no
		// view is recycled; a recycled view reuses the holder from its tag.
		if(view == null) {
	        LayoutInflater inflater = activity.getLayoutInflater();
	        view = inflater.inflate(R.layout.mainlistitem, parent, false);
	        holder = new AppRowViewHolder();
	        holder.title = (TextView) view.findViewById(R.id.txtFunc);
	        holder.subtitle = (TextView) view.findViewById(R.id.txtCaption);
		    holder.icon = (ImageView) view.findViewById(R.id.imgFunc);
	        view.setTag(holder);
		}
		else {
			holder = (AppRowViewHolder)view.getTag();
		}
		// Each index from 0 to 6 sets the subtitle below, so a recycled view never keeps another
		// row's text. Any added row must set it too.
		holder.icon.setImageResource(iconIds[index]);
		holder.title.setText(labelIds[index]);
		// Rows 0, 1 and 3 show a last scan time read from the DortaRex_AntiVirus preferences under
		// LastFullScanTime, LastFastScanTime and LastCloudScanTime, each with an empty default.
		if(0 == index || 1 == index || 3 == index) {
			// 最近扫描时间
			String lastScanTime = "";
			if(0 == index) {
				lastScanTime = AppUtils.getPreference(activity, "LastFullScanTime", "DortaRex_AntiVirus", "");
			} else if(1 == index) {
				lastScanTime = AppUtils.getPreference(activity, "LastFastScanTime", "DortaRex_AntiVirus", "");
			} else {
				lastScanTime = AppUtils.getPreference(activity, "LastCloudScanTime", "DortaRex_AntiVirus", "");
			}
			// Null or empty means no scan was recorded, so the not-yet-scanned text is shown.
			// Otherwise the stored time is appended to the LAST_SCAN_TIME prefix.
			if(null == lastScanTime || lastScanTime.equals("")) {
				holder.subtitle.setText(R.string.HAVENT_SCAN);
			} else {
				lastScanTime = activity.getString(R.string.LAST_SCAN_TIME) + lastScanTime;
				holder.subtitle.setText(lastScanTime);
			}
		}
		if(2 == index) {// 实时监控按钮
			// Shows the monitorEnabled flag as it is when the row is bound.
			if(activity.monitorEnabled) {
				holder.subtitle.setText(R.string.MONITOR_ENABLED);
			} else {
				holder.subtitle.setText(R.string.MONITOR_DISABLED);
			}
		}
		if(4 == index) {// VIEW_LOG
			holder.subtitle.setText(R.string.VIEW_LOG_INFO);
		}
		if(5 == index) {// VIEW_OPERATE_LOG
			holder.subtitle.setText(R.string.VIEW_OPERATE_LOG_INFO);
		}
		if(6 == index) {
			// 当前病毒库版本
			String currentDBVersion = AppUtils.getPreference(activity, "DBVersion", "DortaRex_AntiVirus", activity.getString(R.string.DEFAULT_VIRUSDB_VERSION));
			String viewText = activity.getString(R.string.VIRUSDB_VERSION) + currentDBVersion;
			holder.subtitle.setText(viewText);
		}
		return view;
	}
}
