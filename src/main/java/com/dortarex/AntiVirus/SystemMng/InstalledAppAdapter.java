/*
 * Binds AppInfo entries into installed-app rows, reusing recycled rows through an
 * InstalledAppItemHolder tag. Each checkbox gets its row position as its view id and the
 * activity's check listener. Its checked state is restored from the activity's selectedPackages
 * positions, so selection survives row recycling. The row for the app's own package hides its
 * checkbox.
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
 * 已安装软件列表项适配器
 */
final class InstalledAppAdapter extends ArrayAdapter {
	// 所属的Activity
	private ActivityInstalledSoftwareMng activity;
	// 内容列表
	private List items;

	InstalledAppAdapter(ActivityInstalledSoftwareMng activity, Context context, List contentlist) {
		super(context, R.layout.packagelistitem, contentlist);
		this.activity = activity;
		this.items = contentlist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		InstalledAppItemHolder viewHolder;
		AppInfo appItem;

		row = convertView;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.packagelistitem, parent, false);

			viewHolder = new InstalledAppItemHolder();
			viewHolder.icon = (ImageView)row.findViewById(R.id.imgAppIcon);
			viewHolder.title = (TextView)row.findViewById(R.id.txtAppName);
			viewHolder.subtitle = (TextView)row.findViewById(R.id.txtAppVer);
			viewHolder.extra = (TextView)row.findViewById(R.id.txtAppSize);
			viewHolder.checkBox = (CheckBox)row.findViewById(R.id.checkBox);
			row.setTag(viewHolder);
		}
		else {
			viewHolder = (InstalledAppItemHolder)row.getTag();
		}

		// With 3 entries, positions 0 to 2 are bound, and any larger position returns the recycled
		// row unchanged.
		if (items.size() - 1 >= position) {
			appItem = (AppInfo)items.get(position);
			if (appItem == null) {
				Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
			}
			else {
				viewHolder.icon.setImageDrawable(appItem.getIcon());
				viewHolder.title.setText(appItem.getName());
				viewHolder.subtitle.setText(appItem.getVersion());
				viewHolder.extra.setText(appItem.getSize());
				// The check listener reads this id back as the position to add to or remove from
				// the selection.
				viewHolder.checkBox.setId(position);
				viewHolder.checkBox.setOnCheckedChangeListener(activity.checkListener);

				// 不能让用户交互本程序
				if (appItem.getPackageName().equals("com.dortarex.AntiVirus"))
					viewHolder.checkBox.setVisibility(View.INVISIBLE);
				else
					viewHolder.checkBox.setVisibility(View.VISIBLE);

				// Because the listener was attached above, setChecked here calls it whenever the
				// state changes, re-adding or removing this position in the selection.
				if (activity.selectedPackages.contains(position))
					viewHolder.checkBox.setChecked(true);
				else
					viewHolder.checkBox.setChecked(false);
			}
		}

		return row;
	}

}
