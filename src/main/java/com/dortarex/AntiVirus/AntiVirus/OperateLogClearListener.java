/*
 * Clears the operation log in the database, then empties the in-memory list and refreshes the
 * adapter so the screen matches the emptied table.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class OperateLogClearListener implements DialogInterface.OnClickListener {
	private ActivityOperateLog activity;
	
	OperateLogClearListener(ActivityOperateLog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The database is opened just for the clear and closed straight after.
		activity.database.open();
		activity.database.clearOperateLog();
		activity.database.close();
		activity.logItems.clear();
		activity.adapter.notifyDataSetChanged();
	}

}
