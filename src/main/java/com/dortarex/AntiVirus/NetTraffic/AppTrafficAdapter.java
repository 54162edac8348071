/*
 * Binds a list of AppTrafficInfo records to rows of the per-app traffic layout. getView inflates a
 * row once and keeps its five views in an AppViewHolder set as the row's tag. On later calls it
 * reuses a recycled row by reading that tag back. It then fills the icon, the label and the three
 * byte counts, formatted as readable sizes, for the item at the given position.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

final class AppTrafficAdapter extends ArrayAdapter<AppTrafficInfo> {
    /**
     * Supplies the layout inflater, the context for size formatting and the context for the
     * null-item toast.
     */
    private ActivityAppNetTraffic activity;
    /**
     * The same list handed to the superclass; getView reads it directly and checks it against its
     * current size.
     */
    private List<AppTrafficInfo> items;

    AppTrafficAdapter(ActivityAppNetTraffic activity, Context context, List<AppTrafficInfo> objects) {
        super(context, R.layout.appnettrafficlistitem, objects);
        this.activity = activity;
        this.items = objects;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        AppViewHolder viewHolder;
        // A null convertView means there is nothing to recycle, so the row is inflated with the
        // parent's layout params but not attached, because the adapter view adds it itself.
        if (convertView == null) {
            rowView = this.activity.getLayoutInflater().inflate(R.layout.appnettrafficlistitem, parent, false);
            viewHolder = new AppViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.imgAppIcon);
            viewHolder.name = (TextView) rowView.findViewById(R.id.textAppName);
            viewHolder.total = (TextView) rowView.findViewById(R.id.textAppTotal);
            viewHolder.upload = (TextView) rowView.findViewById(R.id.textAppUpload);
            viewHolder.download = (TextView) rowView.findViewById(R.id.textAppDownload);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (AppViewHolder) rowView.getTag();
        }
        // Positions past the end, such as position 5 on a 5-item list, return the row as inflated
        // or recycled without filling it.
        if (this.items.size() - 1 >= position) {
            AppTrafficInfo appItem = this.items.get(position);
            if (appItem == null) {
                Toast.makeText(this.activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
            } else {
                String totalTraffic = Formatter.formatFileSize(this.activity, appItem.getTotal());
                String uploadTraffic = Formatter.formatFileSize(this.activity, appItem.getUpload());
                String downloadTraffic = Formatter.formatFileSize(this.activity, appItem.getDownload());
                viewHolder.icon.setImageDrawable(appItem.getIcon());
                viewHolder.name.setText(appItem.getLabel());
                viewHolder.total.setText(totalTraffic);
                viewHolder.upload.setText(uploadTraffic);
                viewHolder.download.setText(downloadTraffic);
            }
        }
        return rowView;
    }
}
