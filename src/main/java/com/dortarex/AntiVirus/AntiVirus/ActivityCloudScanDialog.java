/*
 * Runs a cloud scan of user-installed apps on a background thread and reports each stage to the
 * screen by posting message codes to progressHandler. runScan calls the stages in a fixed order:
 * log the OS and device id, collect apps into scanItems and the request log, post the log, parse
 * the reply into per-app modes, save virus findings and new records to ScanDatabase, then upload
 * dex code for apps the reply marks. Every stage and every loop rechecks the volatile running
 * flag, so clearing it from the UI thread or in onDestroy skips whatever remains. Counters and
 * lists are fields written by the worker thread.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.CloudClient;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityCloudScanDialog extends Activity {
	
	ProgressBar progressBar;
	private TextView scanTypeView;
	TextView scanningFileView;
	private TextView scanningFileNameView;
	private TextView virusFoundView;
	private TextView virusCountView;
	TextView scanFilesView;
	private TextView filesCountView;
	private Button stopButton;
	
	/**
	 * One CloudScanRecord per scanned user app, cached or new, in the order the package manager
	 * lists them; parseCloudResult replaces entries by index.
	 */
	private List scanItems;
	/**
	 * Records the reply marked with mode "dex"; uploadDexSamples walks this list after the cloud
	 * reply has been parsed.
	 */
	private List dexItems;
	/**
	 * Request body: "os=android;imei=<id>;" followed by one record per uncached app, the records
	 * joined by "|".
	 */
	private StringBuilder scanLog;
	private Thread scanThread = null;
	
	ScanDatabase virusDatabase;
	
	/**
	 * Volatile so a stop set on the UI thread is seen by the worker thread between stages and loop
	 * iterations.
	 */
	volatile boolean running = false;
	
	/**
	 * Message codes for progressHandler, numbered in the order runScan reaches its stages;
	 * msgPackage is sent once per installed package and msgError when a stage fails.
	 */
	static final int msgOs = 0;
	static final int msgImei = 1;
	static final int msgPackage = 2;
	static final int msgPrepare = 3;
	static final int msgCloudSent = 4;
	static final int msgParsed = 5;
	static final int msgVirusDetail = 6;
	static final int msgUploadDex = 7;
	static final int msgError = 8;
	static final int msgDone = 9;
	
	int fileCount = 0;
	/**
	 * Derived from the installed package count in collectInstalledApps.
	 */
	int progressStep = 0;
	/**
	 * virusCount and dexCount include both records taken from the database cache and records
	 * reported by the cloud.
	 */
	int virusCount = 0;
	int dexCount = 0;
	String currentAppName = "";
	String scanTime = "";
	
	private View.OnClickListener stopListener = new CancelClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scandialog);
        progressBar = (ProgressBar)findViewById(R.id.progbarScan);
        scanTypeView = (TextView)findViewById(R.id.txtScanType);
		scanningFileView = (TextView)findViewById(R.id.txtScanningFile);
		scanningFileNameView = (TextView)findViewById(R.id.txtScanningFileName);
		virusFoundView = (TextView)findViewById(R.id.txtFindVirus);
		virusCountView = (TextView)findViewById(R.id.txtVirusCount);
		scanFilesView = (TextView)findViewById(R.id.txtScanFiles);
		filesCountView = (TextView)findViewById(R.id.txtFilesCount);
		stopButton = (Button)findViewById(R.id.btnStopScan);
		
		scanTypeView.setText(R.string.CLOUD_SCAN);
		scanningFileView.setText(R.string.PREPARING_DATA);
		scanningFileNameView.setVisibility(TextView.GONE);
		virusFoundView.setVisibility(TextView.GONE);
		virusCountView.setVisibility(TextView.GONE);
		filesCountView.setVisibility(TextView.GONE);
		scanFilesView.setText(currentAppName);
		stopButton.setOnClickListener(stopListener);
		
		scanLog = new StringBuilder();
		scanItems = new ArrayList();
		dexItems = new ArrayList();
		virusDatabase = new ScanDatabase(this);
		// The database must be open before the worker thread starts, because collectInstalledApps
		// reads cached records from it.
		virusDatabase.open();
		
		scanThread = new Thread(new DialogStartTask(this));
		scanThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes the worker thread skip its remaining stages and leave its loops at the next check.
		running = false;
		virusDatabase.close();
		scanItems.clear();
		scanItems = null;
		dexItems.clear();
		dexItems = null;
		scanLog = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private Handler progressHandler = new CloudScanHandler(this);
	
	DialogInterface.OnClickListener confirmListener = new ViewLogClickListener(this);
	DialogInterface.OnClickListener closeListener = new CloseClickListener(this);
	
	protected final void runScan()
	{
		try
		{
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
			// The time is saved before any stage runs, so it is recorded even if the scan is
			// stopped or fails; the pattern gives an hour without a leading zero.
			scanTime = sdf.format(now);
			AppUtils.saveString(this, "LastCloudScanTime", "DortaRex_AntiVirus", scanTime);
			
			String os = "";
			String imei = "";
			
			// Every stage needs running to be true; if it is false on entry, only msgPrepare is
			// sent and the method returns after two short sleeps.
			if (running)
			{
				os = "os=android;";
				scanLog.append(os);
				progressHandler.sendEmptyMessage(msgOs);
				Thread.sleep(50);
			}
			
			if (running){
				imei = AppUtils.getDeviceId(this);
				scanLog.append("imei=").append(imei).append(";");
				progressHandler.sendEmptyMessage(msgImei);
				Thread.sleep(50);
			}
			
			if (running){
				collectInstalledApps();
			}
			Thread.sleep(50);
			
			// Sent whether or not the earlier stages ran.
			progressHandler.sendEmptyMessage(msgPrepare);
			
			// Stays empty if this stage is skipped or the post fails, and parseCloudResult does
			// nothing with an empty string.
			String retVal = "";
			if (running){
				retVal = requestCloudScan();
				progressHandler.sendEmptyMessage(msgCloudSent);
				Thread.sleep(50);
			}
			
			if (running){
				
				parseCloudResult(retVal);
				
				progressHandler.sendEmptyMessage(msgParsed);
				Thread.sleep(50);
			}
			
			if (running){
				reportVirusResults();
				progressHandler.sendEmptyMessage(msgVirusDetail);
				Thread.sleep(50);
			}
			
			if (running){
				uploadDexSamples(os, imei);
				progressHandler.sendEmptyMessage(msgUploadDex);
				Thread.sleep(50);
			}
			if (running){
				progressHandler.sendEmptyMessage(msgDone);
			}
			// Clears the flag after a full run as well, so the activity can tell the scan has
			// ended.
			running = false;
		}
		catch (Exception e){
			// A scan stopped by the user ends here without a message.
			if (running){
				progressHandler.sendEmptyMessage(msgError);
			}
			running = false;
		}
	}
	
	/**
	 * Walks every installed package, sends msgPackage for each, and for user apps in the app
	 * directories either reuses the cached CloudScanRecord or builds a new one and appends it to
	 * scanLog.
	 */
	private void collectInstalledApps(){
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		// For example, 200 packages give 50 / 200 + 1 = 1, while 10 packages give 50 / 10 = 5.
		if (packages.size() > 50){
			progressStep = 50 / packages.size() + 1;
		}
		else{
			progressStep = 50 / packages.size();
		}
		int count = 0;
		for(int pos=0; pos<packages.size() && running; pos++)
		{
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			progressHandler.sendEmptyMessage(msgPackage);
            PackageInfo packageInfo = packages.get(pos);
            currentAppName = packageInfo.applicationInfo.loadLabel(pm).toString();
            
            // System apps are skipped, although they still send msgPackage and update
            // currentAppName.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            	String pkgName = packageInfo.applicationInfo.packageName;
            	String processName = packageInfo.applicationInfo.processName;
            	String version = packageInfo.versionName;
            	String publicDir = packageInfo.applicationInfo.publicSourceDir;
            	String dir = packageInfo.applicationInfo.sourceDir;
            	// For a source path of "/data/app/com.foo-1.apk" this keeps "/data/app/", trailing
            	// slash included, which the comparison below expects.
            	String parentDir = dir.substring(0, dir.lastIndexOf("/")+1);
            	parentDir = parentDir.toLowerCase();
	            if (parentDir.equals("/data/app/") || parentDir.equals("/data/app-private/"))
	            {
		            File file = new File(dir);
		            long size = file.length();
		            
		            // Empty or unreadable APKs give a length of 0 and are left out of both the
		            // list and the log.
		            if (size < 1)
		            {
		            	continue;
		            }
		            
		            byte[] raw = AppUtils.readFile(dir);
		            if (raw != null)
		            {
			            String md5 = AppUtils.getMd5(raw).toUpperCase();
				        long now = Calendar.getInstance().getTimeInMillis();
				        // The cache is keyed by package name, version and the upper-case MD5 of
				        // the APK, so a changed APK with the same version misses the cache.
				        CloudScanRecord entry = virusDatabase.getCloudScanRecord(pkgName, version, md5);
				        if (entry != null){
				        	// Cleared so that parseCloudResult does not count the record again and
				        	// reportVirusResults does not save it a second time.
				        	entry.clearPending();
				    		scanItems.add(entry);
				    		String mode = entry.getMode();
				    		if (mode.equals("b")){
				    			dexCount++;
				    		}
				    		else if (mode.equals("v")){
				    			virusCount++;
				    		}
				        }
				        else
				        {
				        	// A new record stays pending, so the cloud reply can set its mode and
				        	// reportVirusResults saves it.
				        	entry = new CloudScanRecord();
				        	entry.setPackageName(pkgName);
				        	entry.setVersion(version);
				        	entry.setProcessName(processName);
				        	entry.setAppName(currentAppName);
				        	entry.setSourceDir(publicDir);
				        	entry.setSize(size);
				        	entry.setDetail("1-2-3");
				        	entry.setMd5(md5);
				        	entry.setLogTime(now);
				        	scanItems.add(entry);
				        	// count only grows for new records, so the first uncached app gets no
				        	// leading "|".
				        	if (count > 0){
				        		scanLog.append("|");
				        	}
				        	scanLog.append("id=").append(pkgName);
				        	scanLog.append("&proc=").append(processName);
				        	scanLog.append("&name=").append(currentAppName);
				        	scanLog.append("&ver=").append(version);
				        	scanLog.append("&size=").append(size);
				        	scanLog.append("&per=").append("1-2-3");
				        	scanLog.append("&md5=").append(md5);
				        	count ++;
				        }
			        }
		        }
	        }
		}
	}
	
	/**
	 * Encrypts the scan log with a key built from fixed bytes, encodes it and posts it; an
	 * IOException sends msgError and clears running, so runScan skips the later stages without
	 * sending a second error.
	 */
	private String requestCloudScan(){
		String retVal = "";
		try{
	        retVal = CloudClient.post("http://cloud.example/antivirus/vir_cloud.php", AppUtils.encode(AppUtils.encrypt(AppUtils.buildKey("YOUR_CLOUD_KEY".getBytes()),
	            		scanLog.toString().getBytes())));
		}
		catch(IOException e)
		{
			progressHandler.sendEmptyMessage(msgError);
			running = false;
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * Each reply record is matched to the first pending scanItems entry with the same package
	 * name, that entry's mode is set, and the counters are updated; any exception ends parsing
	 * silently.
	 */
	private void parseCloudResult(String retVal){
		//记录以"&"分隔，每条记录的字段以";"分隔：包名;...;处理方式;病毒编号
		try{
			if (retVal != null && !retVal.equals("")){
				String[] logresponse = retVal.split("&");
				if (logresponse != null && logresponse.length > 0){
					for(int pos=0; pos<logresponse.length && running; pos++){
						String record = logresponse[pos];
						String[] fields = record.split(";");
						if (fields != null && fields.length >= 3){
							for(int i=0; i<scanItems.size() && running; i++){
								CloudScanRecord entry = (CloudScanRecord)scanItems.get(i);
								// Cached entries are counted once, in collectInstalledApps.
								if (entry.isPending()){
									if (entry.getPackageName().equals(fields[0])){
										entry.setMode(fields[2]);
										// A "dex" reply queues the entry for upload and is stored
										// as mode "b", which is the same mode that cached dex
										// records carry.
										if (fields[2].equals("dex")){
											dexItems.add(entry);
											entry.setMode("b");
										}
										scanItems.set(i, entry);
										String mode = entry.getMode();
										if (mode.equals("b")){
											dexCount++;
											break;
										}
										if (mode.equals("v")){
											int virusIndex = -1;
											String name = fields[3];
											// A name such as "A12" gives index 11; any name that
											// does not start with "A" leaves the index at -1.
											if (name.startsWith("A")){
												virusIndex = Integer.parseInt(name.substring(1)) - 1;
											}
											
											entry.setResult(virusIndex);
											virusCount++;
										}
										break;
									}
								}
							}
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves a virus log row for each record in mode "v", with details looked up by result index,
	 * and stores every pending record so the next scan finds it in the cache.
	 */
	private void reportVirusResults(){
		for(int pos=0; pos<scanItems.size() && running; pos++){
			CloudScanRecord entry = (CloudScanRecord)scanItems.get(pos);
			if (entry.getMode().equals("v")){
				int index = entry.getResult();
				String details = ScanEngine.engine.GetVirusDetails(index, 3);
				
				long now = System.currentTimeMillis();
				String pkgName = entry.getPackageName();
				String sourceDir = entry.getSourceDir();
				String appName = entry.getAppName();
				
				virusDatabase.saveVirtusInfo(appName, sourceDir, now, 
						  "installpkg", details, pkgName, 0);
			}
			
			if (entry.isPending()){
				virusDatabase.saveCloudScanRecord(entry);
			}
		}
	}
	
	/**
	 * For each queued app, extracts classes.dex into the files directory, prefixes it with a text
	 * header, then encrypts, encodes and posts it; a failure for one app is ignored and the loop
	 * moves on.
	 */
	private void uploadDexSamples(String os, String imei){
		for(int pos=0; pos<dexItems.size() && running; pos++){
			String filename = null;
			CloudScanRecord entry = (CloudScanRecord)dexItems.get(pos);
			// Because os already ends in ";", the header reads like
			// "os=android;imei=123;id=com.foo;ver=1.0;dex=".
			String desc = os + "imei=" + imei
			          + ";id=" + entry.getPackageName()
			          + ";ver=" + entry.getVersion()
			          + ";dex=";
			
		    try {
		    	PackageManager pm = getPackageManager();
		    	PackageInfo info = pm.getPackageInfo(entry.getPackageName(), 0);
		    	String src = info.applicationInfo.publicSourceDir;
		    	String dstPath = getFilesDir().toString();
		        AppUtils.extractDex(dstPath, src);
		        filename = dstPath + File.separator + "classes.dex";
		        File f = new File(filename);
		        int mLength=desc.getBytes().length;
		        // Layout: header bytes first, then the dex bytes placed at offset mLength.
		        byte[] dat = new byte[mLength + (int)f.length()];
		        
		        FileInputStream in = new FileInputStream(filename);
		        byte[] dex = new byte[(int)f.length()];
		        int size;
		        try {
		        	size = in.read(dex);
		        } finally {
		        	in.close();
		        }
		        System.arraycopy(desc.getBytes(), 0, dat, 0, mLength);
		        System.arraycopy(dex, 0, dat, mLength, size);
		        
		        String dexServiceUrl = "http://cloud.example/antivirus/vir_dex.php";
		        CloudClient.post(dexServiceUrl, AppUtils.encode(AppUtils.encrypt(AppUtils.buildKey("YOUR_CLOUD_KEY".getBytes()), dat)).getBytes());
		        
		        // Only reached after a successful post; when an exception is thrown, the extracted
		        // file is left in place.
		        f.delete();
		    }
		    catch(IOException e){
		    }
		    catch (Exception e) {
			}
		}
	}
	
}
