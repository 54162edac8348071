/*
 * Refreshes the shield's list adapter when the runnable runs, but only while AppUtils.isActive
 * reports the shield as active.
 */
package com.dortarex.AntiVirus.AntiVirus;

import com.dortarex.AntiVirus.util.AppUtils;

final class AdapterRefreshRunnable implements Runnable {
	private UpdateReceiver owner;
	
	AdapterRefreshRunnable(final UpdateReceiver owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (AppUtils.isActive(owner.shield)) {
			  owner.shield.adapter.notifyDataSetChanged();
		} 
	}

}
