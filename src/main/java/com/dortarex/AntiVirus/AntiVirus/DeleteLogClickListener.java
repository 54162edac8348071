package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

/**
 * The user wants to delete a log item.
 */
final class DeleteLogClickListener implements DialogInterface.OnClickListener 
{
	private ActivityVirusLog activity;

	DeleteLogClickListener(ActivityVirusLog activity)
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Deletes the entry at the index stored in selectedPosition when its detail dialog was
		// opened.
		activity.deleteItem( activity.selectedPosition );
	}
}
