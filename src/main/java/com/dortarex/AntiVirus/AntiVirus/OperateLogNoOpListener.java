/*
 * Dialog button listener that does nothing when clicked, beyond whatever the dialog itself does on
 * any button press.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class OperateLogNoOpListener implements DialogInterface.OnClickListener {
	private ActivityOperateLog activity;
	
	OperateLogNoOpListener(ActivityOperateLog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
