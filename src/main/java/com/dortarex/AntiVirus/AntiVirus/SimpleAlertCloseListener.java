/*
 * Closes the alert activity when its close button is clicked.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

final class SimpleAlertCloseListener implements View.OnClickListener {
	private ActivitySimpleAlert alert;
	
	SimpleAlertCloseListener(ActivitySimpleAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void onClick(View v) {
		alert.finish();
	}

}
