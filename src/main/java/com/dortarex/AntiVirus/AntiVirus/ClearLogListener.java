/*
 * Handles the confirm button of the clear-log dialog by opening the activity's database, deleting
 * all virus and danger-app records, and closing it again. It then empties the in-memory list and
 * shows the empty view.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;
import android.view.View;

/**
 * This class listens to button clicks in the "Clear log" dialog.
 */
final class ClearLogListener implements DialogInterface.OnClickListener 
{
	private ActivityVirusLog activity;

	ClearLogListener( ActivityVirusLog activity )
	{
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
		activity.database.open();
		
		activity.database.clearVirtusInfo();
		activity.database.clearDangerAppInfo();
		
		activity.database.close();
		
	    // The list is cleared and the adapter notified after the database work, so the screen
	    // matches the emptied tables.
	    activity.entries.clear();
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setVisibility( View.VISIBLE );
    }
}
