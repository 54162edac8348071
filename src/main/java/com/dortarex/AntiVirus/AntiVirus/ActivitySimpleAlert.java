/*
 * Shows a title and text taken from the starting intent, with an action button and a close button.
 * alertType and updateMode are read into fields so that the listeners, which are given this
 * activity, can decide what the action button does.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

/**
 * A message shown from a service or a broadcast receiver.
 * alertType 1 opens the virus log, 2 reports a virus database update (updateMode 2 downloads).
 */
public class ActivitySimpleAlert extends Activity {
	
	int alertType = 0;
	int updateMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simplealert);
		
		Intent intent = getIntent();
		// A missing extra leaves 0, which matches neither alert type 1 nor alert type 2.
		alertType = intent.getIntExtra("alertType", 0);
		updateMode = intent.getIntExtra("updateMode", 0);
		((TextView)findViewById(R.id.txtAlertTitle)).setText(intent.getStringExtra("title"));
		((TextView)findViewById(R.id.txtAlertText)).setText(intent.getStringExtra("text"));
		((Button)findViewById(R.id.btnAlertAction)).setOnClickListener(new SimpleAlertActionListener(this));
		((Button)findViewById(R.id.btnAlertClose)).setOnClickListener(new SimpleAlertCloseListener(this));
	}
}
