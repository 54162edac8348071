/*
 * Runs a scan on its own thread and reports each item and its progress to a ScanCallback.
 * Installed apps go through ScanEngine.engine, and non-system apps that are not trusted also go
 * through AppRiskAnalyzer. In the full mode, files under external storage are scanned too. Hits
 * and high risk scores are saved in the ScanDatabase. The volatile running flag is set by run and
 * can be cleared from another thread; each loop checks it before every item, so clearing it ends
 * the scan early and suppresses onFinished.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.util.List;
import java.util.Vector;

public final class ApplicationScanThread extends Thread {
	private int scanType;
	private Context context;
	private long scanTime = 0;
	private String currentPath = "";
	private String currentLabel = "";
	private PackageManager packageManager;
	/**
	 * Checked before every item in both loops. Clearing it from another thread stops the scan
	 * after the current item, and run then skips onFinished.
	 */
	public volatile boolean running;
	private ScanCallback listener;
	private ScanDatabase recordStore;
	private String currentType = "";
	
	public ApplicationScanThread(Context context, ScanCallback listener,
			PackageManager packageManager, ScanDatabase recordStore,
			int scanType) {
		this.context = context;
		this.running = false;
		this.listener = listener;
		this.packageManager = packageManager;
		this.recordStore = recordStore;
		this.scanType = scanType;
	}
	
	/**
	 * Scans installed apps first, then files on external storage when the card is mounted.
	 * Progress counts against the combined total, so with 120 apps and 30 files the total is 150.
	 */
	private int scanAll() {
		
		String rootDir = null;
		FileCollector collector = null;
		Vector<ScannedItem> files = null;
	    int fileCount = 0;
		
		boolean sdMounted = AppUtils.isSdCardMounted();
		if (sdMounted) {
			collector = new FileCollector();
			// Clears the collector before listing, so the count and the list describe only this
			// root directory.
			collector.clear();
			
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (null != rootDir && !rootDir.equals("")) {
				files = collector.listFiles(rootDir);
			    fileCount = collector.count();
			}
		}
	
		List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
	    int appCount = applications.size();
	    int totalCount = appCount + fileCount;
	    boolean virusExist = false;
	    boolean riskExist = false;
		// Stops early once running is cleared.
		for (int i = 0; i < appCount && running; i++) {
			String pkg = applications.get(i).packageName;
			String srcPath = applications.get(i).publicSourceDir;						
			currentLabel = applications.get(i).loadLabel(packageManager).toString();
			riskExist = false;
			virusExist = false;
			try {
				// A non-negative id means the engine matched. The code stores detail selector 3 as
				// the name and passes selector 0 to recordVirusHit.
				int virusID = ScanEngine.engine.ScanFile(srcPath, pkg + ".apk", "", 0);
	            if (virusID >= 0) {
	            	virusExist = true;
	            	String virusName = ScanEngine.engine.GetVirusDetails(virusID, 3);
	            	String virusDesc = ScanEngine.engine.GetVirusDetails(virusID, 0);
	        		scanTime = System.currentTimeMillis();
	        		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", virusName, pkg, 0);
	        		recordStore.recordVirusHit(virusDesc);
	            } else if (0 == (applications.get(i).flags & ApplicationInfo.FLAG_SYSTEM)) {
	            	if (!recordStore.isTrustedSoftware(pkg)) {
		            	AppRiskAnalyzer analyzer = new AppRiskAnalyzer( context, pkg);
		        		DangerAppInfo dangerInfo = analyzer.assessRisk();
		        		if (null != dangerInfo) {
			            	// A score above 80 is saved with level 2 and a score above 60 with
			            	// level 1; for example, 85 gives 2, 70 gives 1, and 60 records
			            	// nothing.
			            	if (dangerInfo.getDangerValue() > 80) {
			            		riskExist = true;
			            		scanTime = System.currentTimeMillis();
			            		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", "", pkg, 2);
			            		recordStore.saveDangerAppInfo(dangerInfo);
			            	} else if (dangerInfo.getDangerValue() > 60) {
			            		riskExist = true;
			            		scanTime = System.currentTimeMillis();
				        		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", "", pkg, 1);
				        		recordStore.saveDangerAppInfo(dangerInfo);
			            	}
			            }
	            	}
	            }
        	} catch (Exception e) {
        		// An exception skips this item's callbacks and its pause, so onProgress can jump a
        		// step, for example from 4 to 6.
        		e.printStackTrace();
        		continue;
        	}
			
			listener.onItemFound(currentLabel, virusExist, riskExist);
			listener.onProgress(totalCount, i + 1);
			
			try {
				// Spaces items about 50 ms apart. An interrupt is only printed, and the running
				// flag still decides whether the loop goes on.
				sleep(50);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		
		if (sdMounted) {
			for (int i = 0; i < files.size() && running; i++) {
				currentPath = files.get(i).getPath();
				currentLabel = AppUtils.getFileName(currentPath);
				currentType = AppUtils.getFileType(currentPath);
				// Files that AppUtils.isScannableFile rejects never reach the engine and are
				// reported clean.
				if (AppUtils.isScannableFile(currentPath)) {
					virusExist = true;
				} else {
					virusExist = false;
				}
				
				try {
					if (virusExist) {
						int virusID = ScanEngine.engine.ScanFile(currentPath, "", "", 0);
						if (virusID >= 0) {
							virusExist = true;
							String virusName = ScanEngine.engine.GetVirusDetails(virusID, 3);
							String virusDesc = ScanEngine.engine.GetVirusDetails(virusID, 0);
			        		scanTime = System.currentTimeMillis();
			        		recordStore.saveVirtusInfo(currentLabel, currentPath, scanTime, currentType, virusName, "", 0);
			        		recordStore.recordVirusHit(virusDesc);
			        	} else {
		            		virusExist = false;
		            	}
	            	
					}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		continue;
	        	}
				
				listener.onItemFound(currentLabel, virusExist, false);
				// Offsets by appCount so file progress continues after the apps; with 120 apps,
				// the third file reports 123 of 150.
				listener.onProgress(totalCount, i + appCount + 1);
				
				try {
					sleep(50);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Scans installed apps only, with progress counted against the app count. Engine hits set
	 * riskExist and risk scores set virusExist, but the arguments are passed to onItemFound in
	 * swapped order, so the listener still gets the engine hit second and the risk third, as in
	 * scanAll.
	 */
	private int scanPackages() {
		List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
	    int appCount = applications.size();
	    boolean virusExist = false;
	    boolean riskExist = false;
		for (int i = 0; i < applications.size() && running; i++) {
			String pkg = applications.get(i).packageName;
			String srcPath = applications.get(i).publicSourceDir;
			virusExist = false;
			riskExist = false;
			currentLabel = applications.get(i).loadLabel(packageManager).toString();
			try {
				int virusID = ScanEngine.engine.ScanFile("", pkg + ".apk", "", 1);
	            // The engine is called with an empty path and mode 1. A match counts only when the
	            // package name is non-empty.
	            if (virusID >= 0 && !pkg.equals("")) {
	            	riskExist = true;
	            	String virusName = ScanEngine.engine.GetVirusDetails(virusID, 3);
	            	String virusDesc = ScanEngine.engine.GetVirusDetails(virusID, 0);
	        		scanTime = System.currentTimeMillis();
	        		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", virusName, pkg, 0);
	        		recordStore.recordVirusHit(virusDesc);
	            } else if (0 == (applications.get(i).flags & ApplicationInfo.FLAG_SYSTEM)) {
	            	if (!recordStore.isTrustedSoftware(pkg)) {
		            	AppRiskAnalyzer analyzer = new AppRiskAnalyzer( context, pkg);
		        		DangerAppInfo dangerInfo = analyzer.assessRisk();
		        		if (null != dangerInfo) {
			            	if (dangerInfo.getDangerValue() > 80) {
			            		virusExist = true;
			            		scanTime = System.currentTimeMillis();
			            		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", "", pkg, 2);
			            		recordStore.saveDangerAppInfo(dangerInfo);
			            	} else if (dangerInfo.getDangerValue() > 60) {
			            		virusExist = true;
			            		scanTime = System.currentTimeMillis();
				        		recordStore.saveVirtusInfo(currentLabel, srcPath, scanTime, "installpkg", "", pkg, 1);
				        		recordStore.saveDangerAppInfo(dangerInfo);
			            	}
		        		}
	            	}
	            }
        	} catch (Exception e) {
        		e.printStackTrace();
        		continue;
        	}
			
			listener.onItemFound(currentLabel, riskExist, virusExist);
			listener.onProgress(appCount, i + 1);
			
			try {
				sleep(50);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		
		return 0;
	}
	
	@Override
	public final void run() {
		// Prepares a Looper on this worker thread, so code called from the callbacks can create a
		// Handler here.
		Looper.prepare();
		running = true;
		// Type 2 runs a full scan without the start and finish callbacks. Type 0 scans packages
		// only, and every other value runs scanAll.
		if (2 != scanType)
		    listener.onStarted();

		if (0 == scanType) {
			scanPackages();
		} else {
			scanAll();
		}
		
		// onFinished fires only if nobody cleared running during the scan.
		if (running &&  2 != scanType)
			listener.onFinished();
	}
}
