package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

/**
 * The user wants to delete a file from the list of infected files.
 */
final class ItemDeleteClickListener implements View.OnClickListener
{
	private ActivityVirusLog activity;

	ItemDeleteClickListener(ActivityVirusLog activity)
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v)
	{
		// The row's view id holds its list index, so it is saved as the selection before the
		// delete.
		activity.selectedPosition = v.getId();
		activity.deleteItem( activity.selectedPosition );
	}
}
