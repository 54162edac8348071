/*
 * The system-management menu: MainMenuAdapter supplies the rows and SystemMenuClickListener opens
 * a screen based on the row position that was tapped.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dortarex.AntiVirus.R;

public class ActivitySystemMng extends Activity {
	private ListView listView;
	private MainMenuAdapter adapter;
	
	private AdapterView.OnItemClickListener itemClickListener = new SystemMenuClickListener(this);

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.mainlist);

		listView = (ListView) findViewById(R.id.listMobiShield);
		adapter = new MainMenuAdapter(ActivitySystemMng.this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		if (" AntiVirus_professional".equals("AntiVirus_free")) {
		  // Create the adView
			AdView adView = (AdView) this.findViewById(R.id.adView);
		  // Initiate a generic request to load it with an ad
		    adView.loadAd(new AdRequest());
		}
	}

	@Override
	protected void onResume() {
		// The menu rows are redrawn each time this screen comes back into view.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

}
