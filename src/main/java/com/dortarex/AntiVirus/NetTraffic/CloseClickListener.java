/*
 * Finishes the daily traffic warning activity when the attached view is clicked.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private ActivityDayTrafficWarning warning;

    CloseClickListener(ActivityDayTrafficWarning warning) {
        this.warning = warning;
    }

    public final void onClick(View v) {
        this.warning.finish();
    }
}
