/*
 * Main menu screen: it loads the menu list and, if needed, the scan engine, starts the real-time
 * monitor service when the saved setting allows, and starts the virus database update service on
 * every creation. toggleMonitor flips the monitor setting, starts or stops the service, writes an
 * operation log row and saves the setting. A broadcast receiver for database updates is registered
 * in onResume and unregistered in onPause.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityMobiShield extends Activity {
    private ListView listView;
    MainMenuAdapter adapter;
    
    //是否开启实时监控
    boolean monitorEnabled;
    
    /**
     * Registered only while the activity is resumed; unregistering a receiver that is not
     * registered throws, so onPause and onResume must stay paired.
     */
    private BroadcastReceiver monitorReceiver = new UpdateReceiver(this);
    
    //单击事件
    private AdapterView.OnItemClickListener itemClickListener = new MobiShieldItemClickListener(this);
    
    Handler handler = new MobiShieldHandler(this);
    
    //切换实时监控开关，记录日志并保存设置
    static void toggleMonitor(ActivityMobiShield shield) {
        // The in-memory flag and the service change first; an exception after that skips saving
        // the preference and refreshing the list.
        try {
            Date date = new Date();
            String time = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(date);
            ScanDatabase database = new ScanDatabase(shield);
            database.open();
            if (shield.monitorEnabled) {
                shield.monitorEnabled = false;
                shield.stopService(new Intent(shield, ServiceRealTimeMonitor.class));
                OperateLogEntry log = new OperateLogEntry();
                log.setTime(time);
                // Operation type 3 is logged with result 0 when the monitor is turned off and 1
                // when it is turned on.
                log.setType(3);
                log.setResult(0);
                database.insertOperateLog(log);
                Toast.makeText(shield.getBaseContext(), R.string.MONITOR_DISABLED, Toast.LENGTH_SHORT).show();
            } else {
                shield.monitorEnabled = true;
                Intent intent = new Intent(shield, ServiceRealTimeMonitor.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shield.startService(intent);
                OperateLogEntry log = new OperateLogEntry();
                log.setTime(time);
                log.setType(3);
                log.setResult(1);
                database.insertOperateLog(log);
                Toast.makeText(shield.getBaseContext(), R.string.MONITOR_ENABLED, Toast.LENGTH_SHORT).show();
            }
            database.close();
            // Saved so that onCreate restores the choice, which defaults to on.
            AppUtils.setBoolean(shield, "EnableMonitor", "DortaRex_AntiVirus", shield.monitorEnabled);
            shield.adapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two literals differ, so this is false and the layout without ads is used; the ad
        // block below is skipped for the same reason.
        if(" AntiVirus_professional".equals("AntiVirus_free"))
        {
            setContentView(R.layout.mainlist);}
            else{
                setContentView(R.layout.mainlist_havenoad);}
        //设置是否开启实时监控标志，默认开启
        monitorEnabled = AppUtils.getBoolean(this, "EnableMonitor", 
        						  "DortaRex_AntiVirus", true);
        
        listView = (ListView)findViewById(R.id.listMobiShield);
        adapter = new MainMenuAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        if(" AntiVirus_professional".equals("AntiVirus_free")) {
            AdView adView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);     	
        }        

        //判断引擎是否被加载，或初始化病毒库
        if (!ScanEngine.isInitialized() && !AppUtils.initScanEngine(this))
        {
        	// A failed load only shows a toast; the screen still opens.
        	Toast.makeText(this, R.string.INIT_VIRUSDB_FAILED, Toast.LENGTH_SHORT).show();
        }
        
		//开启实时监控
		if (monitorEnabled)
		{
			// Starts the monitor only when the setting is on; the update service below starts
			// every time.
			Intent intent = new Intent(this, ServiceRealTimeMonitor.class);
			startService(intent);
		}
		
		//检查病毒库升级
    	Intent intent = new Intent(this, ServiceUpdateVirusDB.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
		
    }
    
    @Override
    protected void onDestroy() {
    	// Releases the virus database only if the engine was loaded.
    	if (ScanEngine.isInitialized())
    	{
    		AppUtils.releaseVirusDb();
    	}
    	
    	finish();
    	
    	super.onDestroy();
    }
    protected void onPause()
	{
		unregisterReceiver(monitorReceiver);
		super.onPause();
	}
    
    protected void onResume()
	{
		super.onResume();
		
		// Reloads the engine when the ReloadVirusDB setting is true; the setting is not reset
		// here.
		if (AppUtils.getBoolean(this, "ReloadVirusDB", "DortaRex_AntiVirus", false))
    	{
    		if (!AppUtils.initScanEngine(this))
    		{
    			Toast.makeText(this, R.string.INIT_VIRUSDB_FAILED, Toast.LENGTH_SHORT).show();
    		}
    	}
		
		//取消Notification
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Clears the notification posted under id 20000.
		nm.cancel(20000);
		
		//注册病毒库升级广播接收器
		IntentFilter filter = new IntentFilter("com.dortarex.AntiVirus.UPDATE_VIRUSDB");
        // Matches the unregister in onPause.
        registerReceiver(monitorReceiver, filter);
		
        adapter.notifyDataSetChanged();
	}
    
}
