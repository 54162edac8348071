/*
 * Positive-button handler for the about dialog. Its onClick does nothing, so the dialog simply
 * closes.
 */
package com.dortarex.AntiVirus.Main;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {

    private ActivityHome home;

    DialogOkListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
