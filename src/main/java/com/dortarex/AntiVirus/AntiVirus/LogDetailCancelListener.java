/*
 * Cancel-button handler for the log-detail dialog, so the dialog just closes; the owner reference
 * is unused.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class LogDetailCancelListener implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	private LogItemClickListener owner;

	LogDetailCancelListener( LogItemClickListener owner )
	{
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
