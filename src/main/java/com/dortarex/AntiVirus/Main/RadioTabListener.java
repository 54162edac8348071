/*
 * Maps the bottom radio buttons to TabHost indexes 0, 1 and 2, the order in which ActivityMain
 * adds the home, antivirus and optimization tabs. Any other id leaves the current tab unchanged.
 */
package com.dortarex.AntiVirus.Main;

import android.widget.RadioGroup;

import com.dortarex.AntiVirus.R;

final class RadioTabListener implements RadioGroup.OnCheckedChangeListener {

    private ActivityMain activity;

    RadioTabListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.radioHome:
                activity.getTabHost().setCurrentTab(0);
                break;
            case R.id.radioAntiVirus:
                activity.getTabHost().setCurrentTab(1);
                break;
            case R.id.radioSysMng:
                activity.getTabHost().setCurrentTab(2);
                break;
        }
    }
}
