/*
 * Binds TaskInfo entries into process rows, caching a TaskItemHolder on each recycled row, and the
 * summary line shows the entry's sort key. Each checkbox takes its row position as its view id and
 * the activity's check listener. Its checked state is restored from selectedProcesses, so
 * selections persist across scrolling. The app's own package gets no visible checkbox.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

/**
 * 进程列表项适配器
 */
final class TaskAdapter extends ArrayAdapter {
	// 所属的Activity
	private ActivityTaskManager activity;
	// 内容列表
	private List items;

	TaskAdapter(ActivityTaskManager activity, Context context, List contentlist) {
		super(context, R.layout.taskmnglistitem, contentlist);
		this.activity = activity;
		this.items = contentlist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		TaskItemHolder viewHolder;
		TaskInfo appItem;

		row = convertView;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.taskmnglistitem, parent, false);

			viewHolder = new TaskItemHolder();
			viewHolder.icon = (ImageView)row.findViewById(R.id.imgAppIcon);
			viewHolder.title = (TextView)row.findViewById(R.id.txtAppName);
			viewHolder.summary = (TextView)row.findViewById(R.id.txtAppIsSystem);
			viewHolder.checkBox = (CheckBox)row.findViewById(R.id.checkBox);
			row.setTag(viewHolder);
		}
		else {
			viewHolder = (TaskItemHolder)row.getTag();
		}

		// With 4 entries only positions 0 to 3 are bound, and other positions return the row as it
		// was.
		if (items.size() - 1 >= position) {
			appItem = (TaskInfo)items.get(position);
			if (appItem == null) {
				Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
			}
			else {
				viewHolder.icon.setImageDrawable(appItem.getIcon());
				viewHolder.title.setText(appItem.getLabel());
				viewHolder.summary.setText(appItem.getSortKey());
				// TaskCheckListener and the select-all button both treat this position as the
				// selection key.
				viewHolder.checkBox.setId(position);
				viewHolder.checkBox.setOnCheckedChangeListener(activity.checkListener);

				// 不能让用户交互本程序
				if (appItem.getPackageName().equals("com.dortarex.AntiVirus"))
					viewHolder.checkBox.setVisibility(View.INVISIBLE);
				else
					viewHolder.checkBox.setVisibility(View.VISIBLE);

				// The listener is attached before this, so a change of checked state here calls it
				// and re-syncs selectedProcesses for this position.
				if (activity.selectedProcesses.contains(position))
					viewHolder.checkBox.setChecked(true);
				else
					viewHolder.checkBox.setChecked(false);
			}
		}

		return row;
	}

}
