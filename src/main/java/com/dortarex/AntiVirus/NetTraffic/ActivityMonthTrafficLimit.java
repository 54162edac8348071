/*
 * Edits the monthly traffic limit stored as "MonthTrafficLimit", which ActivityHome treats as
 * megabytes. The stored value prefills the edit box, OK hands the box to
 * MonthTrafficLimitSaveListener, and Cancel goes to MonthTrafficLimitCancelListener.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

public class ActivityMonthTrafficLimit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.monthtrafficlimit);
        EditText editMonthLimit = (EditText) findViewById(R.id.editMonthLimit);
        
        int monthTrafficLimit = AppUtils.getInt(ActivityMonthTrafficLimit.this, "MonthTrafficLimit", "DortaRex_AntiVirus");
        // Zero or an unset value leaves the box as the layout defines it.
        if(monthTrafficLimit>0){
            editMonthLimit.setText(String.valueOf(monthTrafficLimit));
        }
        
        Button btnOK = (Button) this.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new MonthTrafficLimitSaveListener(ActivityMonthTrafficLimit.this, editMonthLimit));
        Button btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new MonthTrafficLimitCancelListener(ActivityMonthTrafficLimit.this));
    }
}
