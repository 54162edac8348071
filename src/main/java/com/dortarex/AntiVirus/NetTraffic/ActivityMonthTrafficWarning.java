/*
 * Sets the monthly traffic warning as a percentage of the monthly limit with a seek bar, and shows
 * both the percentage and the matching megabytes. The threshold fields are package-visible, so the
 * seek-bar, save and cancel listeners that receive this activity can reach them. The seek bar is
 * wired only when a limit is stored.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

public class ActivityMonthTrafficWarning extends Activity {

    private SeekBar seekBar;
    TextView warningValueText;
    int monthLimit = 0;
    int warningPercent = 0;
    int warningMegabytes = 0;
    
    /**
     * Created during field initialization with this activity, before onCreate has bound any views.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new MonthTrafficWarningSeekBarListener(ActivityMonthTrafficWarning.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.monthtrafficwarning);
        
        // Bind the seek bar and its listener
        warningValueText = (TextView) findViewById(R.id.txtWarningValue);
        seekBar = (SeekBar) findViewById(R.id.seekBarWarining);
        
        monthLimit = AppUtils.getInt(ActivityMonthTrafficWarning.this, "MonthTrafficLimit", "DortaRex_AntiVirus");
        // Without a stored limit, the bar keeps its layout progress, gets no listener, and the
        // value text is left unset.
        if(monthLimit>0){
            warningPercent = AppUtils.getInt(ActivityMonthTrafficWarning.this, "MonthTrafficWarning", "DortaRex_AntiVirus");
            seekBar.setProgress(warningPercent);
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Integer math truncates the megabytes. A limit of 500 at 80% gives 400, and a limit
            // of 30 at 15% gives 450/100 = 4.
            warningMegabytes = monthLimit*warningPercent/100;
            String valueStr = String.format(getString(R.string.MONTH_TRAFFIC_WARNING_VALUE), warningPercent, warningMegabytes);
            warningValueText.setText(valueStr);
        }
        
        Button btnOK = (Button) this.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new MonthTrafficWarningSaveListener(ActivityMonthTrafficWarning.this));
        Button btnCancle = (Button) this.findViewById(R.id.btnCancel);
        btnCancle.setOnClickListener(new MonthTrafficWarningCancelListener(ActivityMonthTrafficWarning.this));
    }

}
