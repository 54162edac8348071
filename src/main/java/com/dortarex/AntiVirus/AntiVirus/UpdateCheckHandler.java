/*
 * Turns codes from the update thread into actions using the static AlarmReceiver.context. Code 4
 * shows the must-update notice, 5 shows the new-version notice, and 0 reloads the scan engine and
 * broadcasts the update action. Every other code is ignored.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

final class UpdateCheckHandler extends Handler {
	private AlarmReceiver receiver;
	
	UpdateCheckHandler(AlarmReceiver alarmReceiver) {
		receiver = alarmReceiver;
	}
    
	@Override
	public final void handleMessage(final Message message) {
        switch (message.what) {
        case 4: 
			AppUtils.showMessage(AlarmReceiver.context, AlarmReceiver.context.getString(R.string.INFORMATION), AlarmReceiver.context.getString(R.string.MUST_UPDATE), 2, 2);
        	break;
        case 5:
        	AppUtils.showMessage(AlarmReceiver.context, AlarmReceiver.context.getString(R.string.INFORMATION), AlarmReceiver.context.getString(R.string.FIND_NEW_VERSION), 2, 2);
        	break;
        case 0:
    	    // Reloads the engine before the broadcast, so anything reacting to the broadcast sees
    	    // the new virus database.
    	    AppUtils.initScanEngine(AlarmReceiver.context);
    	    Intent virusDbUpdateFinished = new Intent("com.dortarex.AntiVirus.UPDATE_VIRUSDB");
    	    AlarmReceiver.context.sendBroadcast(virusDbUpdateFinished);
        }
	};

}
