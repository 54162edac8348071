/*
 * Runs the virus database update on its own thread. It marks the updater as running, uploads the
 * virus log, checks the database version and sends a message code to the receiver's handler, then
 * clears the running mark. Result 0 sends 2 and -1 sends 1. Result 1 downloads the database and
 * sends 3 on -1, otherwise 0. Result 2 sends 4 or 5 depending on mustUpdate. Any other result
 * sends nothing.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class UpdateCheckThread extends Thread {
	private AlarmReceiver receiver;
	
	UpdateCheckThread(AlarmReceiver receiver) {

		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		VirusDbUpdater.setRunning(true);
		VirusDbUpdater.uploadVirusLog("http://service.example/antivirus/postantilog.php", AlarmReceiver.context);
	    int result = VirusDbUpdater.checkVirusDbVersion(AlarmReceiver.context);
	    switch(result) {
	    case 0:
	    	receiver.handler.sendEmptyMessage(2);
		    break;
	    case 1:
	    	// Any download result other than -1 counts as success here, and code 0 lets the
	    	// handler reload the engine.
	    	result = VirusDbUpdater.downloadVirusDb(AlarmReceiver.context);
	    	if (-1 == result) {
	    		receiver.handler.sendEmptyMessage(3);
	    	} else {
		    	receiver.handler.sendEmptyMessage(0);
	    	}
	    	break;
	    case 2:
	    	if (VirusDbUpdater.downloadInfo.getMustUpdate().equals("yes")) {				
	    		receiver.handler.sendEmptyMessage(4);
	    	} else {
	    		receiver.handler.sendEmptyMessage(5);
	    	}
	    	break;
	    case 3:
	    	// Here only a download result of 0 counts as success; for example, a result of 0 with
	    	// mustUpdate "no" sends 5.
	    	result = VirusDbUpdater.downloadVirusDb(AlarmReceiver.context);
	    	if (0 == result) {
	    		if (VirusDbUpdater.downloadInfo.getMustUpdate().equals("yes")) {				
	    		    receiver.handler.sendEmptyMessage(4);
	    		} else {
	    		    receiver.handler.sendEmptyMessage(5);
	    		}
	    	} else {
	    		receiver.handler.sendEmptyMessage(3);
	    	}
	    	break;
	    case -1:
	    	receiver.handler.sendEmptyMessage(1);
	    	break;
	    }
		
	    // Reached on every path through the switch, so the running mark is cleared even when no
	    // message was sent.
	    VirusDbUpdater.setRunning(false);
	    
	}
}
