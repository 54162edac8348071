/*
 * Closes the scan activity when the dialog button is pressed.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class ScanDialogFinishListener implements DialogInterface.OnClickListener {
	private ActivityScanDialog dialog;
	
	ScanDialogFinishListener(ActivityScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This field is the activity, not the DialogInterface parameter that shares its name.
		this.dialog.finish();
	}

}
