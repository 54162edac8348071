/*
 * Lists the traffic settings through NetTrafficSettingsAdapter and hands row taps to
 * NetTrafficSettingsItemClickListener. The adapter and the ClearTrafficDataListener held in
 * dialogClickListener are package-visible and bound to this activity.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

public class ActivityNetTrafficSettings extends Activity {
	private ListView listTrafficSettings;
	NetTrafficSettingsAdapter settingsAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new NetTrafficSettingsItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView; the logo and product label are then
		// hidden and the title text is shown instead.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.nettrafficlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		((ImageView) findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		TextView textview=((TextView) findViewById(R.id.txtTitle));
		textview.setVisibility(View.VISIBLE);
		textview.setText(getString(R.string.TRAFFIC_SETTINGS));
		listTrafficSettings = (ListView) findViewById(R.id.listNetTraffic);
		settingsAdapter = new NetTrafficSettingsAdapter(ActivityNetTrafficSettings.this);
		listTrafficSettings.setAdapter(settingsAdapter);
		listTrafficSettings.setOnItemClickListener(itemClickListener);
	}

	DialogInterface.OnClickListener dialogClickListener = new ClearTrafficDataListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds every row each time the screen comes back to the front, so values changed on
		// another screen appear without rebuilding the list.
		settingsAdapter.notifyDataSetChanged();
	}
}
