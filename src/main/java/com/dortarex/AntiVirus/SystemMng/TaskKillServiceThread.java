/*
 * Polls the service's database every 5 seconds to kill blocked apps, then closes the database and
 * stops the service.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.content.Intent;
import android.util.Log;

/**
 * 自启动管理的后台服务循环线程
 */
final class TaskKillServiceThread extends Thread {
	private ServiceAutoRun service;

	TaskKillServiceThread(ServiceAutoRun service) {
		super();
		this.service = service;
	}

	public final void run() {
		try {
			// 至少检测3次，之后只要上一次还有结束的程序就继续，最多检测10次
			while ((service.checkCount < 3 || service.killCount > 0) && service.checkCount < 10) {
				this.sleep(5000);	// 每5秒检测中一次
				// Reset on each pass, so the loop condition sees only the latest pass's kills.
				service.killCount = 0;
				service.checkCount++;
				service.killCount += service.database.killBlockedApps();

				Log.e("ServiceTaskKill", "iAppCount=" + service.killCount + "----iTimes=" + service.checkCount);
			}

			service.database.close();
			Log.e("ServiceTaskKill", "kill service end");
			Intent intent = new Intent(service.context, ServiceAutoRun.class);
			service.context.stopService(intent);	// 停止服务
		}
		catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

}
