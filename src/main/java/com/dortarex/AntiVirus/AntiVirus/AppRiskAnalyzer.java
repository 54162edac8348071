/*
 * Scores how risky one installed package looks and returns the score with its flags in a
 * DangerAppInfo. assessRisk first reads the requested permissions, then asks PackageManager
 * whether the package has activities and a launch intent, and then reads its network byte
 * counters. Points are added for each rule that matches, and a flag is set on the result for each
 * one. The fields only carry the looked-up values between these steps, so assessRisk is meant to
 * be called once per instance.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dortarex.AntiVirus.NetTraffic.NetStats;
import com.dortarex.AntiVirus.NetTraffic.NetTrafficHelper;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.PermissionGroupLoader;

public final class AppRiskAnalyzer
{
	private Context context = null;

	private String packageName = null;
	private String label = null;
	private String[] permissions = null;
	
	/**
	 * Both flags start true, so they become false only when the package lookup succeeds and finds
	 * the item missing.
	 */
	private boolean hasActivities = true;
	private boolean hasLaunchIntent  = true;
	
	/**
	 * Traffic counters stay 0 when the traffic step is skipped or fails, so the traffic rule
	 * cannot fire then.
	 */
	private long txBytes = 0;
	private long rxBytes = 0;

	public AppRiskAnalyzer( Context context, String name )
	{
		this.context = context;
		this.packageName = name;
		txBytes = 0;
		rxBytes = 0;
		hasActivities = true;
		hasLaunchIntent = true;
	}
	
	/**
	 * Returns null only when the permission list cannot be read. If the package lookup fails,
	 * label stays null and both presence flags stay true. Example: an app that is not a system
	 * app, has a label, activities and a launch icon, asks for RECEIVE_BOOT_COMPLETED, INTERNET
	 * and CAMERA, and has rx 100 and tx 500, scores 10+5+5+10 = 30.
	 */
	public DangerAppInfo assessRisk()
	{
		boolean isSys = false;
		boolean bluetooth=false, ceAccess=false;
		boolean message=false;

		DangerAppInfo itemToReturn = new DangerAppInfo();
	
		PermissionGroupLoader loader = new PermissionGroupLoader( context, packageName );
		permissions = loader.getRequestedPermissions();
		
		if( null == permissions )
			return null;
		
		try
		{
			PackageManager pm = context.getPackageManager();
			
			PackageInfo packageInfo = pm.getPackageInfo( packageName, PackageManager.GET_ACTIVITIES
					  | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
					  | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA );
			
			label = packageInfo.applicationInfo.loadLabel(pm).toString();
			
			if( null == packageInfo.activities )
				hasActivities = false;
			
			// If null, it has no launch icon
			Intent launchIntent = pm.getLaunchIntentForPackage( packageName );
			if( null == launchIntent )
				hasLaunchIntent = false;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}
		
		//get the traffic usage information of the app
		if( !AppUtils.isOPhone( context ) )
		{
			try
			{
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo( packageName, PackageManager.GET_META_DATA );
			
				int uid = packageInfo.applicationInfo.uid;
				int os = AppUtils.getSdkVersion();
				// Below FROYO the counters come from NetStats, and from that level up they come
				// from NetTrafficHelper.
				if( os < Build.VERSION_CODES.FROYO ) 
				{
					rxBytes = NetStats.getUidRxBytes( uid );
					txBytes = NetStats.getUidTxBytes( uid );
				}
				else
				{
					rxBytes = NetTrafficHelper.getUidRxBytes( uid );
					txBytes = NetTrafficHelper.getUidTxBytes( uid );
				}
			}
			catch( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
			}
		}
		
		itemToReturn.setPkgName( packageName );
		
		int status = 0;
		
		// Check system application.
		if( !packageName.contains( "com.google" ) && !packageName.contains("com.android") ) 
		{
			status += 0;
		}
		else
		{
			status += 20;
			itemToReturn.setNameLegal( 0 );	
			isSys = true;
		}
		
		itemToReturn.setAppName( label );
		
		// A missing label is penalised only for non-system packages, so the 20 points are never
		// counted twice.
		if( (isSys == false) && ((null == label) || (label.equals(""))))
		{
			status += 20;
			itemToReturn.setNameLegal( 0 );
		}
		
		if( !hasActivities )
		{
			status += 35;  
			itemToReturn.setHasActivity( 0 );
		}

		if( !hasLaunchIntent )
		{
			status += 60;  //very dangerous
			itemToReturn.setHasShortcut( 0 );
		}
		
		// Checking the permission of the Application.
		
		int length = permissions.length;
		// Bluetooth, location and SMS are guarded by their local booleans, so each of those adds 5
		// at most once. The other rules have no guard and add again if the same name appears twice
		// in the array.
		for (int i = 0; i < length; i++) 
		{
			String name = permissions[i];

			if (null == name) 
			{
				continue;
			}
			
			if( name.equals("android.permission.RECEIVE_BOOT_COMPLETED") )
			{
				status += 10;
				itemToReturn.setAutoRun( 1 );
			}

			if ((!bluetooth) && (name.equals("android.permission.BLUETOOTH") || name
					.equals("android.permission.BLUETOOTH_ADMIN"))) {
				bluetooth = true; // spread by bluetooth
				status += 5;
				itemToReturn.setBluetooth( 1 );
			}

			if (name.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
			{
				status += 5; // file system
				itemToReturn.setSdCard( 1 );
			}

			if (name.equals("android.permission.INTERNET"))
			{
				status += 5; // internet
				itemToReturn.setInternet( 1 );
			}

			if ((!ceAccess)
					&& (name.equals("android.permission.ACCESS_GPS")
							|| name
									.equals("android.permission.ACCESS_MOCK_LOCATION")
							|| name
									.equals("android.permission.ACCESS_MOCK_LOCATION")
							|| name
									.equals("android.permission.ACCESS_FINE_LOCATION")
							|| name
									.equals("android.permission.ACCESS_COARSE_LOCATION")))
			{
				ceAccess = true; // location and GPS
				status += 5;
				itemToReturn.setGps( 1 );
			}

			if ((!message)
					&& (name.equals("android.permission.READ_SMS")
							|| name.equals("android.permission.SEND_SMS") || name
							.equals("android.permission.RECEIVE_SMS")))
			{
				message = true; // SMS
				status += 5;
				itemToReturn.setSms( 1 );
			}

			if (name.equals("android.permission.READ_CONTACTS")) {
				status += 5; // Contacts
				itemToReturn.setContacts( 1 );
			}

			if (name.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
				status += 5; // call record
				itemToReturn.setCallLog( 1 );
			}

			if (name.equals("android.permission.RECORD_AUDIO")) {
				status += 5; // audio
				itemToReturn.setMicrophone( 1 );
			}

			if (name.equals("android.permission.CAMERA")) {
				status += 5; // camera
				itemToReturn.setCamera( 1 );
			}
		}
		
		itemToReturn.setDownTraffic( rxBytes );
		itemToReturn.setUpTraffic( txBytes );
		
		// Sending more than is received counts as abnormal and adds 10. For example, rx 100 and tx
		// 500 matches, and equal counts do not.
		if( rxBytes < txBytes )
		{
			status += 10;
			itemToReturn.setTrafficAbnormal( 1 );
		}
		
		itemToReturn.setDangerValue( status ); 
	
		return itemToReturn;
	}
}
