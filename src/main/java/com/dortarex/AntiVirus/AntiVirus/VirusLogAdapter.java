/*
 * Builds the rows of the virus log list. Each row shows an icon for the entry type, the file name,
 * and delete and details buttons that share the activity's listeners. Row views are reused through
 * a VirusLogViewHolder stored as the view's tag.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

import java.util.List;

final class VirusLogAdapter extends ArrayAdapter {
	private ActivityVirusLog log;
	private List items;

	VirusLogAdapter(final ActivityVirusLog log, final Context context, final List entries) {
		super(context, R.layout.viruslog_row, entries);
		this.log = log;
		this.items = entries;
	}
	
	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		VirusLogViewHolder holder;

		// A new view gets a new holder. A recycled view reuses the holder saved in its tag, so
		// findViewById runs only once per view.
		if (view == null) {
			view = log.getLayoutInflater().inflate(R.layout.viruslog_row, parent, false);
			holder = new VirusLogViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imgVirusType);
			holder.nameView = (TextView) view.findViewById(R.id.textFileName);
			holder.deleteButton = (Button) view.findViewById(R.id.btnDelete);
			holder.detailsButton = (Button) view.findViewById(R.id.btnViewDetails);
			view.setTag(holder);
		} else {
			holder = (VirusLogViewHolder) view.getTag();
		}
		
		
		// Positions past the end of the list leave the view as it was; for a list of 5 items, only
		// positions 0 to 4 are bound.
		if (this.items.size() - 1 >= position) {
			VirusLogEntry entry = (VirusLogEntry) this.items.get(position);
		    // A null entry shows a toast, and the reused row keeps whatever it showed before.
		    if (null == entry) {
		    	Toast.makeText(this.log.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
		    } else {
		    	// Type 0 shows the virus icon and any other type shows the danger icon.
		    	if (entry.getType() == 0) {
		    	    holder.icon.setImageResource(R.drawable.virus);
		    	} else {
		    		holder.icon.setImageResource(R.drawable.danger);
		    	}
		    	holder.nameView.setText(entry.getFileName());
		    	// A delete flag of 1 disables the button and shows the deleted text; any other
		    	// value enables the button again, which matters because views are reused.
		    	if (1 == entry.getDeleteFlag()) {
		    		holder.deleteButton.setText(R.string.HAVE_DELETE);
		    		holder.deleteButton.setBackgroundResource(R.drawable.viruslog_btn_had_delete);
		    		holder.deleteButton.setEnabled(false);
		    	} else {
		    		holder.deleteButton.setText(R.string.DELETE);
		    		holder.deleteButton.setBackgroundResource(R.drawable.viruslog_btn_delete_selector);
		    		holder.deleteButton.setEnabled(true);
		    	}
		    	// The row position is stored as the button id, so the shared listeners can find
		    	// the entry from the clicked view.
		    	holder.deleteButton.setId(position);
		    	holder.deleteButton.setOnClickListener(log.deleteClickListener);
		    	holder.detailsButton.setId(position);
		    	holder.detailsButton.setOnClickListener(log.detailsClickListener);
		    }
		}
		return view;
	}

}
