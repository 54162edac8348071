/*
 * Traffic monitor menu. It shows the shared custom title bar with the logo and brand text hidden
 * and the TRAFFIC_MONITOR title shown. It lists NetTrafficMenuAdapter entries whose taps go to
 * NetTrafficMenuListener. When "EnableTrafficMonitor" is on, which is the default when unset, it
 * starts ServiceNetTraffic on each creation.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

public class ActivityNetTraffic extends Activity {

    private ListView listView;
    private NetTrafficMenuAdapter trafficAdapter;
    private OnItemClickListener itemClickListener = new NetTrafficMenuListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
        // the custom title layout to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.nettrafficlist);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // These title views come from customtitlebar, which this screen turns into a plain titled
        // bar.
        ImageView logoImageView = (ImageView) findViewById(R.id.imgLogo);
        logoImageView.setVisibility(View.GONE);
        TextView shieldTextView = (TextView) findViewById(R.id.txtMobiShield);
        shieldTextView.setVisibility(View.GONE);
        TextView titleTextView = (TextView) findViewById(R.id.txtTitle);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.TRAFFIC_MONITOR));

        listView = (ListView) findViewById(R.id.listNetTraffic);
        trafficAdapter = new NetTrafficMenuAdapter(this);

        listView.setAdapter(trafficAdapter);
        listView.setOnItemClickListener(itemClickListener);

        // Calling startService on an already running service does not create a second instance; it
        // only delivers another start request.
        if (AppUtils.getBoolean(this, "EnableTrafficMonitor", "DortaRex_AntiVirus", true)) {
            // Start monitor service
            Intent serviceIntent = new Intent(this, ServiceNetTraffic.class);
            startService(serviceIntent);
        }
    }

}
