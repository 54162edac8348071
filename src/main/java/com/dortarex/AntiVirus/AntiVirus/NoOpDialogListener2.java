package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

/**
 * Dialog listener that ignores the click, so the dialog only dismisses.
 */
final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	private LogItemClickListener owner;
	
	NoOpDialogListener2(LogItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
