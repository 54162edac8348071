/*
 * Reuses the month-limit layout for the daily traffic warning by swapping both caption texts. It
 * prefills the edit box with the stored "DayTrafficWarning" value and wires OK to
 * DayTrafficWarningSaveListener, which gets that edit box. Cancel goes to CloseClickListener.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

public class ActivityDayTrafficWarning extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.monthtrafficlimit);
        
        TextView txtMonthLimit = (TextView) findViewById(R.id.txtMonthLimit);
        txtMonthLimit.setText(R.string.DAY_TRAFFIC_WARNING);
        TextView txtInputMonthLimit = (TextView) findViewById(R.id.txtInputMonthLimit);
        txtInputMonthLimit.setText(R.string.DAY_TRAFFIC_WARNING_CAPTION);
        
        EditText editMonthLimit = (EditText) findViewById(R.id.editMonthLimit);
        
        int dayTrafficLimit = AppUtils.getInt(ActivityDayTrafficWarning.this, "DayTrafficWarning", "DortaRex_AntiVirus");
        // A stored value of zero or below leaves the field as the layout defines it.
        if(dayTrafficLimit>0){
            editMonthLimit.setText(String.valueOf(dayTrafficLimit));
        }
        
        Button btnOK = (Button) this.findViewById(R.id.btnOK);
        // The save listener reads the edit box passed here, because the box is not kept as a
        // field.
        btnOK.setOnClickListener(new DayTrafficWarningSaveListener(ActivityDayTrafficWarning.this, editMonthLimit));
        Button btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new CloseClickListener(ActivityDayTrafficWarning.this));
    }

}
