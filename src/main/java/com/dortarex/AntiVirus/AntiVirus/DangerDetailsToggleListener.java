/*
 * Toggles the danger-app details section. A click switches the label text, shows or hides the
 * action layout, and flips detailsExpanded.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

import com.dortarex.AntiVirus.R;

final class DangerDetailsToggleListener implements View.OnClickListener {
	private ActivityDangerAppDetails details;
	
	DangerDetailsToggleListener(ActivityDangerAppDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		// Only 0 counts as collapsed; any other value is treated as expanded and reset to 0.
		if (details.detailsExpanded == 0) {
			details.detailsView.setText(R.string.DANGER_APP_CLICK_TO_HIDE);
			details.actionLayout.setVisibility(View.VISIBLE);
			details.detailsExpanded = 1;	
		} else {
			details.detailsView.setText(R.string.DANGER_APP_CLICK_TO_VIEW_DETAILS);
			details.actionLayout.setVisibility(View.GONE);
			details.detailsExpanded = 0;				
		}
	}

}
