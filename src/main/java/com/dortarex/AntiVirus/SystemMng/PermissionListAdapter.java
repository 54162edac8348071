/*
 * Shows a package's permission groups as a list, one PermissionItem per row with a fixed icon, the
 * group name and the description. Rows are inflated once and reused through a holder kept in the
 * row tag.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

////运行应用权限列表适配器
final class PermissionListAdapter extends ArrayAdapter
{	
	private List<PermissionItem> items;//应用申请权限列表
	private ActivityAppDetails context;
	
	PermissionListAdapter(ActivityAppDetails context, Context con, List<PermissionItem> lstPermission)
	{
		// The superclass gets the same list that is kept in items, so getCount and getView read
		// the same data.
		super(con, R.layout.permissionlistitem, lstPermission);
		this.context = context;
		items = lstPermission;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		PermissionViewHolder holder = null;
		if (row == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.permissionlistitem, parent, false);
			holder = new PermissionViewHolder();
			holder.icon = (ImageView) row.findViewById(R.id.imgPermission);
			holder.group = (TextView)row.findViewById(R.id.txtPermissionGroup);
			holder.info = (TextView)row.findViewById(R.id.txtPermissionInfo);
			row.setTag(holder);
		}
		else
		{
			holder =(PermissionViewHolder) row.getTag();
		}
		// A position past the end returns the row unchanged; with three items, position 3 gives 2
		// < 3.
		if(items.size() -1 < position)
			return row;
		final PermissionItem appItem = items.get(position);
		// A null entry only shows a short toast and leaves whatever the recycled row displayed
		// before.
		if(appItem == null)
		{
			Toast.makeText(context.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
		}
		else
		{
			holder.icon.setBackgroundResource(R.drawable.permission);
			holder.group.setText(appItem.getGroupName());
			holder.info.setText(appItem.getInfo());
			
		}	
		return row;
	}
}
