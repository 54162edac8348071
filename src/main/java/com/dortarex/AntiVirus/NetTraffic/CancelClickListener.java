/*
 * Finishes the traffic-revise activity on click, and this listener saves nothing.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private ActivityTrafficRevise activity;

    CancelClickListener(ActivityTrafficRevise activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
