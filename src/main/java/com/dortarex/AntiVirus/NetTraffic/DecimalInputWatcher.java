/*
 * Edits a numeric text field after each change. It removes a second digit typed after a leading 0,
 * and it trims the part after the dot to two places.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalInputWatcher implements TextWatcher {
    private ActivityTrafficRevise activity;

    DecimalInputWatcher(ActivityTrafficRevise activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        String inputText = s.toString();
        int dotPos = inputText.indexOf(".");
        // With no dot after the first character, "05" loses its second character and becomes "0".
        if (dotPos <= 0) {
            if (inputText.length() > 0 && inputText.substring(0, 1).equals("0") && inputText.length() >= 2 && !inputText.substring(1, 1).equals(".")) {
                s.delete(1, 2);
            }
        } else if (inputText.length() - dotPos - 1 > 2) {
            // Keep at most two decimal places
            s.delete(dotPos + 3, dotPos + 4);
        }
    }
}
