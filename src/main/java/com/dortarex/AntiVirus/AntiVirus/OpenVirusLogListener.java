/*
 * Handles a button in the scan dialog by starting ActivityVirusLog and then finishing the scan
 * dialog, so the back button does not return to it.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the virus log and closes the scan dialog.
 */
final class OpenVirusLogListener implements DialogInterface.OnClickListener
{
	private ActivityScanDialog activity;

	OpenVirusLogListener(ActivityScanDialog activity)
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent( activity, ActivityVirusLog.class );
		activity.startActivity( intent );
		activity.finish();
	}
}
