/*
 * Scans apps as they are installed. onReceive hands each added package to a new
 * RealTimeScanThread, and scanPackage checks the package file with the scan engine and opens the
 * prompt activity on a hit. With no hit, a non-system app that is not trusted gets a risk score.
 * Above 80 opens the prompt as danger, above 60 saves the app as suspicious and posts a danger
 * notification, and anything else posts a safe notification. Results go to a ScanDatabase opened
 * for each call and closed at its end.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dortarex.AntiVirus.Main.ActivityMain;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

/**
 * 类RealTimeMonitorReceiver是实时监控广播接收者。
 * 接收并处理新安装的应用程序。
 */
public class RealTimeMonitorReceiver extends BroadcastReceiver {
	/*
	 * 扫描时间。
	 */
	private long scanTime;
	/*
	 * 扫描的应用程序名称。
	 */
	private String appName;
	/*
	 * 操作数据库。
	 */
	private ScanDatabase logDb;
	
	/**
	 * 扫描新安装的应用程序：先进行病毒码比对，未发现病毒时再分析非系统应用程序的危险级别。
	 * 
	 * @param context
	 * @param pkgName 被扫描的应用程序包名。
	 * @return 总是返回0
	 */
	final int scanPackage(Context context, String pkgName) {
		
		// A fresh ScanDatabase is opened on each call and stored in the field; it is closed just
		// before returning.
		logDb = new ScanDatabase(context);
		logDb.open();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		
		try {
			// Throws NameNotFoundException if the package cannot be found. That skips the scan,
			// but the database is still closed.
			packageInfo = packageManager.getPackageInfo(pkgName, 0);
			String filePath = packageInfo.applicationInfo.publicSourceDir;
			// 如果未初始化，先初始化
			if(!ScanEngine.isInitialized()){
				AppUtils.initScanEngine(context);
			}
			// 扫描结果
			int index = ScanEngine.engine.ScanFile(filePath, pkgName+".apk", "", 0);
			// 发现病毒
			if(index >= 0) {
				// 病毒名称
				String virusName = ScanEngine.engine.GetVirusDetails(index, 3);
				// 病毒扫描码
				String scanCode = ScanEngine.engine.GetVirusDetails(index, 0);
				
				// ScanFile returns a signature index of 0 or more on a hit. Detail 3 of that index
				// is used as the virus name, and detail 0 as the scan code recorded as a hit.
				scanTime = System.currentTimeMillis();
				appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
				// 保存病毒数据
				long rowId = logDb.saveVirtusInfo(appName, filePath, scanTime, "installpkg", virusName, pkgName, 0);
				// 记录病毒编号
				logDb.recordVirusHit(scanCode);
				// Row id, package, app label, file path and virus name travel to
				// ActivityMonitorPrompt under the Mobi_ keys. FLAG_ACTIVITY_NEW_TASK is needed
				// because a receiver's context is not an activity.
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				// 启动病毒提示对话框
				intent.setClass(context, ActivityMonitorPrompt.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putLong("Mobi_VirusRowID", rowId);
				bundle.putString("Mobi_pakgname", pkgName);
				bundle.putString("Mobi_filename", appName);
				bundle.putString("Mobi_filepath", filePath);
				bundle.putString("Mobi_virusname", virusName);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else {
				// 非病毒
				boolean shouldNotify = true;
				// shouldNotify stays true unless the high-risk prompt is opened, and dangerApp
				// switches the notification to the danger text.
				boolean dangerApp = false;
				// 获取应用程序信息
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				//不是系统应用程序
				if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					// 不在"信任软件数据库"中
					if(!logDb.isTrustedSoftware(pkgName)) {
						// assessRisk may return null, which leads to the safe notification just
						// like a score of 60 or less. For example, 85 opens the prompt, 70 posts
						// the danger notification and 60 posts the safe one.
						DangerAppInfo dangerInfo;
						// 分析软件危险级别
						AppRiskAnalyzer riskAnalyzer = new AppRiskAnalyzer(context, pkgName);
						dangerInfo = riskAnalyzer.assessRisk();
						if(dangerInfo != null) {
							// 危险软件
							if(dangerInfo.getDangerValue() > 80) {
								// High risk is saved with level 2 and an empty virus name. The
								// prompt gets the text danger in place of a virus name, and
								// PackageRemovedReceiver checks for that text.
								scanTime = System.currentTimeMillis();
								appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
								// 保存危险软件数据
								long rowId = logDb.saveVirtusInfo(appName, filePath, scanTime, "installpkg", "", pkgName, 2);
								logDb.saveDangerAppInfo(dangerInfo);
								Bundle bundle = new Bundle();
								Intent intent = new Intent();
								// 启动危险软件提示对话框
								intent.setClass(context, ActivityMonitorPrompt.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								bundle.putLong("Mobi_VirusRowID", rowId);
								bundle.putString("Mobi_pakgname", pkgName);
								bundle.putString("Mobi_filename", appName);
								bundle.putString("Mobi_filepath", filePath);
								bundle.putString("Mobi_virusname", "danger");
								intent.putExtras(bundle);
								context.startActivity(intent);
								// No notification is posted when the prompt has been opened.
								shouldNotify = false;
							}
							else if(dangerInfo.getDangerValue() > 60) {
								// 软件行为可疑
								scanTime = System.currentTimeMillis();
								// Scores above 60 up to 80 are saved with level 1 and produce only
								// a notification.
								appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
								// 保存可疑软件数据
								logDb.saveVirtusInfo(appName, filePath, scanTime, "installpkg", "", pkgName, 1);
								logDb.saveDangerAppInfo(dangerInfo);
								// 弹出危险提示
								dangerApp = true;
							}
						}
					}
					// 弹出并显示安全提醒
					if(shouldNotify) {
						// 应用程序名称
						String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
						// 通知标题
						String title = context.getString(R.string.MobiShield);
						// 安全提示文本
						String safeText = String.format(context.getString(R.string.APP_IS_SAFE), appName);
						// 通知文本
						String text = safeText;
						// The app label is re-read into a local variable that shadows the appName
						// field.
						if(dangerApp) {
							// 危险提示文本
							text = String.format(context.getString(R.string.APP_IS_DANGER), appName);
						}
						// The fixed notification id means each install's notice replaces the
						// previous one. Tapping it opens ActivityMain with
						// FLAG_ACTIVITY_SINGLE_TOP.
						NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(R.drawable.mobishield, title, System.currentTimeMillis());
						Intent intent = new Intent(context, ActivityMain.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
						notification.setLatestEventInfo(context, title, text, pendingIntent);
						notificationManager.notify(0x4E20, notification);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		logDb.close();
		// Returns 0 whatever the outcome.
		return 0;
	}

	/**
	 * 继承自BroadcastReceiver
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only ACTION_PACKAGE_ADDED is acted on. The scan runs on its own thread, so onReceive
		// returns at once.
		String action = intent.getAction();
		Uri data = intent.getData();
		String packageName = data.getSchemeSpecificPart();
		// 安装应用程序
		if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// 直接启动独立线程扫描
			RealTimeScanThread scanThread = new RealTimeScanThread(RealTimeMonitorReceiver.this, context, packageName);
			scanThread.start();
		}
	}
}
