/*
 * Runs one virus-database update off the UI thread. It marks VirusDbUpdater as running, uploads
 * the virus log, checks versions, downloads the database when needed, and sends a single result
 * code to the activity's handler. It clears the running flag at the end. MobiShieldHandler maps
 * the codes to messages: 1 network error, 2 up to date, 4 download failed, 0 done, 5 must update,
 * 6 new version.
 */
package com.dortarex.AntiVirus.AntiVirus;

final class UpdateThread extends Thread {
	private ActivityMobiShield shield;
	
	UpdateThread(ActivityMobiShield shieldArg) {
		shield = shieldArg;
	}
	
	public final void run() {
		// Setting the flag first makes a second tap on the update row report that an update is
		// already running.
		VirusDbUpdater.setRunning(true);
		VirusDbUpdater.uploadVirusLog("http://service.vendor.example/antivirus/postantilog.php", shield);
		switch(VirusDbUpdater.checkVirusDbVersion(shield)) {
		case -1:
			// 网络错误
			shield.handler.sendEmptyMessage(1);
			break;
		case 0:
			// 病毒库最新，不需要升级
			shield.handler.sendEmptyMessage(2);
			break;
		case 1:
			// 下载病毒库，并根据返回值进行处理
			if(-1 == VirusDbUpdater.downloadVirusDb(shield)) {
				shield.handler.sendEmptyMessage(4);
				break;
			}
			shield.handler.sendEmptyMessage(0);
			break;
		case 2:
			// The app-update prompt is mandatory (code 5) only when the field equals exactly
			// "yes"; any other value gives code 6.
			if(VirusDbUpdater.downloadInfo.getMustUpdate().equals("yes")) {
				// 软件不是最新版本，且是必须要升级的版本
				shield.handler.sendEmptyMessage(5);
			} else {
				// 软件不是最新版本，且不是必须升级的版本
				shield.handler.sendEmptyMessage(6);
			}
			break;
		case 3:
			// 下载病毒库，并根据返回值进行处理
			if(VirusDbUpdater.downloadVirusDb(shield) != 0) {
				shield.handler.sendEmptyMessage(4);
				break;
			}
			// 如果病毒库更新成功，则检查软件版本，如果不是最新，则提示
			if(VirusDbUpdater.downloadInfo.getMustUpdate().equals("yes")) {
				// 软件不是最新版本，且是必须要升级的版本
				shield.handler.sendEmptyMessage(5);
			} else {
				// 软件不是最新版本，且不是必须升级的版本
				shield.handler.sendEmptyMessage(6);
			}
			break;
		}
		// Reached after every branch, so the update row can start a new update once this one has
		// posted its result.
		VirusDbUpdater.setRunning(false);
	}
}
