/*
 * Feeds the system-management main menu with four fixed entries. Each entry is an icon, title and
 * caption resource, read from parallel arrays at the row position. Rows are inflated once and then
 * recycled through a view holder kept in the row tag.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

////系统管理功能项(进程管理、已安装应用管理、自启动应用管理)主菜单适配器
final class MainMenuAdapter extends BaseAdapter{
	private ActivitySystemMng activity = null;
	/**
	 * All three arrays are read at the same index, and getCount uses this one's length, so they
	 * must keep equal length and matching order.
	 */
	private int[] iconIds = {R.drawable.taskmng, R.drawable.appmng, R.drawable.autorunappmng, R.drawable.nettraffic_monitor};
	private int[] titleIds = {R.string.RUNNING_PROCESS_MNG, R.string.INSTALLED_APP_MNG, R.string.AUTORUN_APP_MNG, R.string.TRAFFIC_MONITOR};
	private int[] captionIds = {R.string.RUNNING_PROCESS_MNG_CAPTION, R.string.INSTALLED_APP_MNG_CAPTION, R.string.AUTORUN_APP_MNG_CAPTION, R.string.TRAFFIC_MONITOR_CAPTION};
	
	MainMenuAdapter(ActivitySystemMng activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return iconIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// The position itself serves as the item, since entries exist only as array indices.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView already carries its holder in the tag, so findViewById runs only
		// for newly inflated rows.
		View row = convertView;
		AppViewHolder holder = null;
		if (row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.mainlistitem, parent, false);
			holder = new AppViewHolder();
			holder.titleText = (TextView) row.findViewById(R.id.txtFunc);
			holder.summaryText = (TextView)row.findViewById(R.id.txtCaption);
			holder.iconView = (ImageView)row.findViewById(R.id.imgFunc);
			row.setTag(holder);
		}
		else
		{
			holder =(AppViewHolder) row.getTag();
		}
		holder.iconView.setImageResource(iconIds[position]);
		holder.titleText.setText(titleIds[position]);
		holder.summaryText.setText(captionIds[position]);
		return row;
	}

}
