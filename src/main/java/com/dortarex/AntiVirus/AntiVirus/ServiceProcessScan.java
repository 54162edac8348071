/*
 * Scans every installed application from a background service. onCreate starts a ServiceScanThread
 * with this service. scanAllApps makes sure the scan engine is ready, checks each installed
 * package with the engine and records each hit in a ScanDatabase. If any hit was found a startup
 * tip is shown, and the service stops itself whether or not the engine was ready.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.util.List;

/**
 * 类ServiceProcessScan是扫描已安装应用程序的后台服务类。
 * 服务将扫描所有已安装的应用程序，发现病毒时保存到数据库并弹出提示。
 */
public class ServiceProcessScan extends Service {

	/*
	 * 操作数据库。
	 */
	private ScanDatabase logDb;
	
	/**
	 * 设置服务不绑定相应的控件。
	 * @param intent
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	/**
	 * 获取ServiceScanThread线程，并执行开始。
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The scan runs on a separate thread, so onCreate returns without waiting for it.
		ServiceScanThread scanThread = new ServiceScanThread(this);
		scanThread.start();
	}

	/**
	 * 不做任何操作
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 病毒码比对扫描所有已安装的应用程序，若发现病毒，则将保存相应信息到数据库。
	 * 
	 * @return 0表示完成扫描，-1表示扫描引擎初始化失败
	 */
	final int scanAllApps() {
		
		logDb = new ScanDatabase(this);
		logDb.open();
		// 如果未初始化，先初始化
		if(!ScanEngine.isInitialized() && !AppUtils.initScanEngine(this)){
			logDb.close();
			//结束该Service
			stopSelf();
			return -1;
		}
		// 获取应用程序信息
		PackageManager packageManager = getPackageManager();
		// Flags of 0 request every installed application with no extra metadata.
		List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);
		int virusCount = 0;
		// 遍历所有应用程序
		for(int i=0;i<appList.size();i++) {
			// 应用程序包名
			String packageName = appList.get(i).packageName;
			// 应用程序文件路径
			String filePath = appList.get(i).publicSourceDir;
			// Each app is scanned by package name with an empty path and mode 1. A hit needs an
			// index of 0 or more and a non-empty package name.
			try {
				// 扫描结果
				int index =ScanEngine.engine.ScanFile("", packageName+".apk", "", 1);
				if(index >= 0 && !packageName.equals("")) {
					// 病毒名称
					String virusName = ScanEngine.engine.GetVirusDetails(index, 3);
					// 病毒扫描码
					String scanCode = ScanEngine.engine.GetVirusDetails(index, 0);
					// 保存病毒数据
					long scanTime = System.currentTimeMillis();
					String appName = appList.get(i).loadLabel(packageManager).toString();
					logDb.saveVirtusInfo(appName, filePath, scanTime, "installpkg", virusName, packageName, 0);
					logDb.recordVirusHit(scanCode);
					// The count only decides whether the message is shown.
					virusCount++;
				}
			} catch (Exception e) {
				// An exception for one app is printed, and the loop moves on to the next app.
				e.printStackTrace();
			}
		}
		// 弹出消息框
		if(0 < virusCount) {
			// 启动病毒提示
			AppUtils.showMessage(this, getString(R.string.INFORMATION), getString(R.string.STARTUP_TIP), 1, 1);
		}
		// Closed before stopSelf, as on the early-return path, so the database is released either
		// way.
		logDb.close();
		//结束该Service
		stopSelf();
		return 0;
	}
}
