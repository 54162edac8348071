/*
 * Builds each row of the operation-log list. Rows are reused through a TitleViewHolder kept in the
 * view tag. Each OperateLogEntry's type picks a format string, and the entry's time, counts, name
 * or result fill it in.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

final class OperateLogAdapter extends ArrayAdapter<OperateLogEntry>
{
	private ActivityOperateLog activity;
	/**
	 * Raw-typed reference to the same list given to the superclass, read directly in getView.
	 */
	private List items;

	OperateLogAdapter( ActivityOperateLog activity, Context context, List<OperateLogEntry> items)
	{
		super(context, R.layout.operatelog_row, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		TitleViewHolder viewHolder;

		if (view == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.operatelog_row, parent, false);
			viewHolder = new TitleViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.textOperate);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TitleViewHolder) view.getTag();
		}

		// A position past the end returns the recycled or new view without setting its text.
		if( items.size()-1 < position )
		{
			return view;
		}
		
		OperateLogEntry appItem = (OperateLogEntry) items.get(position);

		if( null == appItem )
		{
			Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
			return view;
		}
			
		String time  = appItem.getTime();
		int    type  = appItem.getType();
		int virusCount = appItem.getVirusCount();
		int count = appItem.getCount();
		String name  = appItem.getName();
		int ret = appItem.getResult();
	
		// A type outside 0–7 leaves the row text empty.
		String item = "";

		// Set status text
		if (type == 0)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL2), time, virusCount, count);
		if (1 == type)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL1), time, virusCount, count);
		if (2 == type)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL10), time, virusCount, count);
		// For types 3 and 7 the result picks the string: 0 selects DETAIL4 or DETAIL11, any other
		// value DETAIL3 or DETAIL9.
		if (3 == type)
		{
			if (0 == ret)
				item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL4), time);
			else
				item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL3), time);
		}
		if (4 == type)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL5), time);
		if (5 == type)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL6), time, name);
		if (6 == type)
			item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL8), time, name);
		if (7 == type)
		{
			if (0 == ret)
				item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL11), time, name);
			else
				item = String.format(activity.getString(R.string.OPERATE_LOG_DETAIL9), time, name);
		}
		
		viewHolder.title.setText(item);

		return view;
	}
}
