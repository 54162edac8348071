/*
 * Dialog button handler whose onClick does nothing, so pressing the button only closes the dialog.
 * The stored activity is never read.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	private ActivityVirusLog activity;

	DismissClickListener( ActivityVirusLog activity )
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
