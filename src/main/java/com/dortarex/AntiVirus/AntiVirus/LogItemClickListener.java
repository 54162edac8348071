/*
 * Opens the detail view for a tapped virus-log row. The clicked view's id is used as the row index
 * into activity.entries. The chosen entry's row id, package, kind, file name and path are copied
 * onto the activity for later delete handling. App entries, types 1 and 2, open
 * ActivityDangerAppDetails with the details in a Bundle. Other entries show a dialog with the path
 * and virus name.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

/**
 * Shows the details of the selected log entry.
 */
final class LogItemClickListener implements View.OnClickListener
{
	private ActivityVirusLog activity;
	
	LogItemClickListener(ActivityVirusLog activity)
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v)
	{
		// Row views must carry their list position as their id, or the wrong entry, or an
		// out-of-range index, is used.
		int position = v.getId();
		activity.selectedPosition = position;

		VirusLogEntry item = (VirusLogEntry) activity.entries.get( position );
		
		int type    = item.getType();
		String name = item.getPackageName();
		String path = item.getFilePath();
		String virusName = item.getVirusName();
		int deleteFlag   = item.getDeleteFlag();
		String fileName = item.getFileName();
		
		// These activity fields are what the delete listener and the package-removed receiver read
		// later, so they must be set before any dialog button is pressed.
		activity.rowId   = item.getRowId();
		activity.packageName = name;
		activity.kind = type;
		activity.appName = fileName;
		activity.filePath = path;

		// if the item is apk 
		if( 1 == type || 2 == type )
		{
			Intent viewDetailIntent = new Intent( activity, ActivityDangerAppDetails.class );
			
			Bundle bundle = new Bundle();
			// The detail screen reads these keys: PkgName, IsDelete, RowID and FileName.
			bundle.putString("PkgName", name );
		    bundle.putInt("IsDelete", deleteFlag);
		    bundle.putInt("RowID", activity.rowId);
		    bundle.putSerializable("FileName", fileName);
		    viewDetailIntent.putExtras(bundle);
			
			activity.startActivity( viewDetailIntent );
		}
		else
		{
			// Inflate the layout for this dialog
			LayoutInflater factory = LayoutInflater.from( activity );
			View dialogView = factory.inflate(R.layout.log_detail, null);
			
			TextView textFilePath = (TextView) dialogView.findViewById(R.id.filepath);
			TextView textVirusName = (TextView) dialogView.findViewById(R.id.virtusname);

			textFilePath.setText( path );
			textVirusName.setText( virusName );

			// If the file was deleted, we don't show the "Delete" button
			if( deleteFlag == 0 )
			{
				new AlertDialog.Builder(activity)
			       			  .setTitle(activity.getString(R.string.LOG_detail))
							  .setIcon(R.drawable.mobishield52)
						      .setView( dialogView)
						      .setPositiveButton( R.string.DELETE	, activity.deleteLogListener )
							  .setNegativeButton(R.string.CANCEL, new LogDetailCancelListener( this ))
							  .show();
			}
			else
			{
				new AlertDialog.Builder( activity )
				  		      .setTitle(activity.getString(R.string.LOG_detail))
				  		      .setIcon(R.drawable.mobishield52)
					    	  .setView(dialogView)
					    	  .setPositiveButton( R.string.OK, new LogDetailOkListener( this ) )
					    	  .show();
			}
		}
	}
}
