/*
 * Binds AppInfo entries from the shared list into auto-start rows. The row layout is inflated only
 * when no recycled view is passed in, and its child views are cached in an AutoRunViewHolder tag.
 * Each row's button gets the row position as its view id and the activity's click listener, which
 * later uses that id to find the entry. The button label and status line reflect the entry's
 * enabled flag.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

/**
 * 自启动列表项适配器
 */
final class AutoRunAppAdapter extends ArrayAdapter {
	// 所属的Activity
	private ActivityAutoRunSoftwareMng activity;
	// 内容列表
	private List items;

	/**
	 * Keeps the same list object that ArrayAdapter stores, so entries added to it appear after
	 * notifyDataSetChanged.
	 */
	AutoRunAppAdapter(ActivityAutoRunSoftwareMng activity, Context context, List contentlist) {
		super(context, R.layout.autorunapplistitem, contentlist);
		this.activity = activity;
		this.items = contentlist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		AutoRunViewHolder viewHolder;
		AppInfo appItem;

		row = convertView;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.autorunapplistitem, parent, false);

			viewHolder = new AutoRunViewHolder();
			viewHolder.icon = (ImageView)row.findViewById(R.id.imgAppIcon);
			viewHolder.name = (TextView)row.findViewById(R.id.txtAppName);
			viewHolder.version = (TextView)row.findViewById(R.id.txtAppVer);
			viewHolder.size = (TextView)row.findViewById(R.id.txtAppSize);
			viewHolder.button = (Button)row.findViewById(R.id.btnAutoRun);
			row.setTag(viewHolder);
		}
		else {
			viewHolder = (AutoRunViewHolder)row.getTag();
		}

		// Guards against a position past the end of the list: with 3 entries, positions 0 to 2 are
		// bound, and a larger position returns the recycled row with its old content.
		if (items.size() - 1 >= position) {
			appItem = (AppInfo)items.get(position);
			if (appItem == null) {
				Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
			}
			else {
				viewHolder.icon.setImageDrawable(appItem.getIcon());
				viewHolder.name.setText(appItem.getName());
				viewHolder.version.setText(appItem.getVersion());
				// Overwrites the button's view id with the position, and the toggle listener
				// relies on this to index the activity's list.
				viewHolder.button.setId(position);
				viewHolder.button.setOnClickListener(activity.clickListener);

				// 不能让用户交互本程序
				if (appItem.getPackageName().equals("com.dortarex.AntiVirus"))
					viewHolder.button.setVisibility(View.INVISIBLE);
				else
					viewHolder.button.setVisibility(View.VISIBLE);

				// A disabled entry shows the disabled status and offers to enable, while an
				// enabled one shows the reverse.
				if (!appItem.isEnabled()) {
					viewHolder.size.setText(R.string.HAVE_DISABLE_AUTORUN);
					viewHolder.button.setText(R.string.ENABLE_AUTORUN);
				}
				else {
					viewHolder.size.setText(R.string.HAVE_ENABLE_AUTORUN);
					viewHolder.button.setText(R.string.DISABLE_AUTORUN);
				}
			}
		}

		return row;
	}

}
