/*
 * Dialog button listener whose click takes no action of its own. The owner passed in is stored but
 * never read.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class LogDetailOkListener implements DialogInterface.OnClickListener {
	private LogItemClickListener owner;
	
	LogDetailOkListener(LogItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
