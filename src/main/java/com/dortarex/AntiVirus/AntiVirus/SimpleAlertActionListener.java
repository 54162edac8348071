/*
 * Handles the alert's action button according to its type, then always closes the alert. Type 1
 * opens the virus log. Type 2 in update mode 2 opens the download URL and shows a toast for the
 * result.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;

final class SimpleAlertActionListener implements View.OnClickListener {
	private ActivitySimpleAlert alert;
	
	SimpleAlertActionListener(ActivitySimpleAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void onClick(View v) {
	    if (1 == alert.alertType) {
       	    Intent intent = new Intent(alert, ActivityVirusLog.class);
			alert.startActivity(intent);
	    } else if (2 == alert.alertType) {
			
    	    if (2 == alert.updateMode) {
		        // A result of 0 counts as success; any other value shows the failure toast.
		        int result = VirusDbUpdater.openDownloadUrl(alert);
		        if (0 == result) {
		            Toast.makeText(alert, R.string.BEING_DOWNLOADED, Toast.LENGTH_LONG).show(); 
		        } else {
		        	Toast.makeText(alert, R.string.UPDATE_VIRUSDB_FALIED, Toast.LENGTH_LONG).show(); 
		        }
		    }
		
	    } 
		
	    // Runs for every alert type, including types that do nothing else.
	    alert.finish();
	}
}
