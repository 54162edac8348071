/*
 * Lets the user correct the month's mobile total: it fills an edit field with the stored
 * MonthMobile byte count converted to megabytes, filters typing through DecimalInputWatcher, hands
 * the field to TrafficReviseSaveListener on OK and leaves Cancel to CancelClickListener.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.text.DecimalFormat;

public class ActivityTrafficRevise extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficrevise);

		long sysTotalMobile = AppUtils.getLong(this, "MonthMobile", "DortaRex_AntiVirus");

		// The first division is on longs and truncates, the second is floating point; e.g. 1600000
		// bytes gives 1562, then about 1.525, shown as 1.53.
		final double dblSysMonthMobileMB = sysTotalMobile / 1024L / 1024.0;
		// 格式化双精度
		DecimalFormat decFormat = new DecimalFormat("#.##");
		String strTrafficRevise = decFormat.format(dblSysMonthMobileMB);

		final EditText edittext = ((EditText) findViewById(R.id.editTrafficRevise));
		edittext.setText(strTrafficRevise);

		edittext.addTextChangedListener(new DecimalInputWatcher(this));

		// Save Button
		final Button btnok = ((Button) findViewById(R.id.btnOK));
		btnok.setOnClickListener(new TrafficReviseSaveListener(this, edittext));
		// Cancel Button
		final Button btncancel = ((Button) findViewById(R.id.btnCancel));
		btncancel.setOnClickListener(new CancelClickListener(this));
	}
}
