/*
 * Runs on the thread its Looper belongs to, and refreshes the virus-log screen when message 0
 * arrives. It closes the progress dialog, shows the empty view only when there are no entries, and
 * redraws the list.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Updates the user interface when the list of logs has been loaded.
 */
final class VirusLogHandler extends Handler
{
	private ActivityVirusLog activity;

	VirusLogHandler( ActivityVirusLog activity )
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void handleMessage(Message msg) 
	{
		switch( msg.what )
		{
			case 0 :
				// A failing dismiss is caught and printed, so the list is still refreshed.
				try
				{
					activity.progressDialog.dismiss();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				if( activity.entries.size() > 0 )
					activity.emptyView.setVisibility( View.GONE );
				else
					activity.emptyView.setVisibility( View.VISIBLE );

				activity.adapter.notifyDataSetChanged();
				activity.listView.setVisibility( View.VISIBLE );
		}
	}
}
