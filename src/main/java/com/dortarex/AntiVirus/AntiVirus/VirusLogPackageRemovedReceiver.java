/*
 * Watches for package removals while the virus-log screen is active. When the removed package is
 * the one last selected, it marks that log row deleted, drops its danger-app record, writes an
 * operation-log entry, and updates the in-memory row.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class VirusLogPackageRemovedReceiver extends BroadcastReceiver
{
	private ActivityVirusLog activity;

	VirusLogPackageRemovedReceiver( ActivityVirusLog activity )
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		// For package broadcasts the data URI's scheme-specific part is the package name.
		final String packageUri = intent.getData().getSchemeSpecificPart();

		if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && packageUri.equals(activity.packageName))
		{
			// -1 means no row is selected, so nothing is updated.
			if( (activity.rowId != -1) && (activity.selectedPosition != -1) )
			{
				activity.database.open();
				
				activity.database.setVirtusDeleteFlag( activity.rowId, 1 );
				activity.database.deleteDangerApp( activity.packageName );
	
				Date date1= new Date();
		        DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				String currentTime = dateFormat.format(date1);
	
				OperateLogEntry log = new OperateLogEntry();
				
				log.setTime( currentTime );
				
				// Kind 0 is logged as operation type 5, and any other kind as type 6, matching the
				// adapter's DETAIL6 and DETAIL8 texts.
				if( 0 == activity.kind )
					log.setType( 5 );
				else
					log.setType( 6 );

				log.setName( activity.appName ); 
				log.setPath( activity.filePath );
				log.setResult( 1 );
	
				activity.database.insertOperateLog(log);
				
				activity.database.close();
	
				// Update the corresponding item in the log list
				VirusLogEntry item = (VirusLogEntry) activity.entries.get( activity.selectedPosition );
				item.setDeleteFlag(1);
				activity.entries.set( activity.selectedPosition, item);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
