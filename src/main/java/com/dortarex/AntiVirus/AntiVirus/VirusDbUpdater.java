/*
 * Static helpers for the virus signature database and for server reporting. checkVirusDbVersion
 * fetches the server version into latestVersion. downloadVirusDb then saves the signatures and
 * records that version, so the check must come first. uploadVirusLog sends the stored scan counts,
 * encrypted, and clears them once the server accepts them. reportUsage posts device and app
 * details at most once per qualifying period.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.CloudClient;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public final class VirusDbUpdater
{
	/**
	 * Flag callers set and read through setRunning/getRunning; nothing else in this class reads
	 * it.
	 */
	private static boolean running = false;
	/**
	 * Set by checkVirusDbVersion and saved by downloadVirusDb as DBVersionToCmp; null if no check
	 * ran.
	 */
	private static String latestVersion = null;
	public static DownloadInfo downloadInfo = null;
	
	/**
	 * True only while reportUsage runs; read through getPosting.
	 */
	private static boolean posting = false;

	/**
	 * Returns 1 when the server version differs from the saved DBVersionToCmp, 0 when they match,
	 * and -1 when the fetch failed or the server sent the error text. Both statics are reset
	 * first, so stale values never survive a check.
	 */
	public static int checkVirusDbVersion(Context context)
	{
		int result = 1;
		latestVersion = null;
		downloadInfo = null;


		// Get the version info from the server
		latestVersion = CloudClient.httpGet("http://service.antivirus.example/antivirus/getver.php?sys=android");

		if( null != latestVersion && !latestVersion.equals("error:Unknown system!") )
		{
			String version1 = AppUtils.getPreference( context, "DBVersionToCmp",
					"DortaRex_AntiVirus", context.getString(R.string.DEFAULT_VIRUSDB_VERSION_TO_CMP));
			
			result = (!version1.equals(latestVersion) ? 1 : 0);
		}
		else
			result = -1;

		return result;
	}

	
	/**
	 * Uploads the collected scan records to the given URL.
	 */
	public static void uploadVirusLog(String url, Context context)
	{
		String phoneName = "";
		String version = "";
		String currentVersion = "";
		
		// The database is opened here and closed on each path that has a cursor.
		ScanDatabase database = new ScanDatabase(context);
	    database.open();
	   
		Cursor cursor = database.queryScanRecords();
   		
		
		if( null != cursor )
		{
			if( cursor.getCount() > 0 )
			{
				phoneName   = AppUtils.getDeviceId( context );
				version     = context.getString(R.string.MOBISHIELD_SW_VERSION);
				currentVersion = AppUtils.getPreference( context, "DBVersion",
	   						   "DortaRex_AntiVirus", context.getString(R.string.DEFAULT_VIRUSDB_VERSION));
				
				// The payload is deviceId&appVersion&dbVersion& followed by one virusId=count# per
				// row; for example, two rows give "…&A=3#B=1#".
				String scanRecord = phoneName + "&" + version + "&" + currentVersion + "&";
				
				boolean hasRecord = cursor.moveToFirst();
				
				if( !hasRecord ){
					cursor.close();
					database.close();
					return;
				}
				
				// moveToNext past the last row makes the position equal the count, which ends the
				// loop.
				while( cursor.getPosition() != cursor.getCount() )
				{
					// Column 1 holds the virus id and column 2 its count.
					int    virusCount = cursor.getInt(2);
					String virusId    = cursor.getString(1);
					
					scanRecord += virusId + "=" + virusCount + "#";
					
					cursor.moveToNext();
				}
				

				// The record is encrypted with the derived key, encoded, and sent as the raw POST
				// body.
				try{
					byte[] key = AppUtils.buildKey("ENCRYPTION_KEY".getBytes());
					String encryptedScanRecord = null;
					byte[] encryptedResults = AppUtils.encrypt( key, scanRecord.getBytes() );
					encryptedScanRecord = AppUtils.encode( encryptedResults );
					
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("connection", "keep-alive");
					con.setRequestProperty("Charsert", "UTF-8");
					con.setRequestProperty("Content-Type", "application/octet-stream");

					DataOutputStream ds = new DataOutputStream(con.getOutputStream());
					ds.write(encryptedScanRecord.getBytes());
					
					ds.flush();
	                
					int responseCode = con.getResponseCode();
					ds.close();
					con.disconnect();
					// Any code but 200 throws, so the catch below skips clearing and the records
					// remain for the next upload.
					if (responseCode != 200)
	                {
	                        throw new IOException("HttpRequest failed! ");
	                }
					
					database.clearScanRecords();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
				
			cursor.close();
			database.close();
		}
	}

	
	public static void setRunning(boolean flag)
	{
		running = flag;
	}

	public static boolean getRunning()
	{
		return (running);
	}
	
	/**
	 * Returns 0 after writing the downloaded text to virusdb.dat in the app's files directory, and
	 * -1 if the response is null or empty or the write fails.
	 */
	public static int downloadVirusDb(Context context)
	{
		int result;
		
		String content = CloudClient.httpGet("http://service.antivirus.example/antivirus/getavdb.php?sys=android");

		if( content != null && !content.equals("") )
		{
			String strFilePath = context.getFilesDir().toString();
			strFilePath += "/virusdb.dat";
				
			File file = new File( strFilePath );
					
			// An existing file is deleted first, so the new content replaces it and is not
			// appended.
			if( file.exists() )
				file.delete();
		
			try{
				file.createNewFile();
				FileOutputStream outStream = new FileOutputStream( file );
				try {
					outStream.write( content.getBytes() );
				} finally {
					outStream.close();
				}
			}
			catch( IOException ex){
				ex.printStackTrace();
				return (-1);
			}
			
			// ReloadVirusDB tells other code to reload the signatures, and saving latestVersion
			// makes the next checkVirusDbVersion return 0.
			AppUtils.setBoolean( context, "ReloadVirusDB", "DortaRex_AntiVirus", true );
		
			AppUtils.saveString( context, "DBVersionToCmp",
					   "DortaRex_AntiVirus", latestVersion );
			
			result = 0;
		}
		else result = -1;
			
		return (result);
	}
	
	/**
	 * Decides whether to post, then sends one encrypted key=value; report with CloudClient.post.
	 * Saved state changes only on an "ok" reply.
	 */
	public static void reportUsage(String url, Context context)
	{
		posting = true;

		boolean canUpload = false;
		int avrgTimes = -1;
		
		//Phone identification number
		String phoneName = AppUtils.getDeviceId(context);
		String version   = Build.VERSION.RELEASE;
		String appVer    = AppUtils.getAppVersion( context );
		String region    = AppUtils.getRegion();
				
		long curTime = Calendar.getInstance().getTimeInMillis();
		long lastPostTime;
		
		boolean isFreeRegistered =
			AppUtils.getBoolean( context, "IsFreeRegistered", "DortaRex_AntiVirus", false );

		
		// The first report goes out unconditionally; IsFreeRegistered is stored only after the
		// server accepts it.
		if( !isFreeRegistered )
		{
			// only happen on first report
			canUpload = true;
		}
		else
		{
			int openTimes = AppUtils.getInt( context, "OpenTimes", "DortaRex_AntiVirus" );
			lastPostTime = AppUtils.getLong( context, "LastPostTime", "DortaRex_AntiVirus" );

			if( 0L == lastPostTime )
			{
				canUpload = true;
			}
			else
			{
				// Whole days since the last post; for example, 10.5 days truncates to 10.
				int days = (int) ((Calendar.getInstance().getTimeInMillis() - lastPostTime) / (1000*60*60*24));
	
				if( days > 7 )
				{
					// Opens scaled to a 30-day average: 5 opens over 10 days gives 30*5/10 = 15,
					// so it uploads, while 0 opens gives 0 and it does not.
					avrgTimes = 30 * openTimes / days;
					
					if( avrgTimes > 0 )
						canUpload = true;
				}
			}
		}
		
		if( canUpload )
		{
			String osCmdStr = "os=Android;";
			String osVer = "os_ver=" + version + ";";
			String appName = "app_name=MobiShield;";
			String appVerStr = "app_ver=" + appVer + ";";
			String imei = "imei=" + phoneName + ";";
			String regionStr = "region=" + region + ";";
			// avrg_times stays -1 whenever the average was not computed, for example on the first
			// report.
			String postTimes = String.format("avrg_times=%d;", avrgTimes);
			
			String report = osCmdStr + osVer + appName + appVerStr + imei + regionStr + postTimes;

			try
			{
				String result = CloudClient.post(url ,
										AppUtils.encode(
										AppUtils.encrypt(AppUtils.buildKey("ENCRYPTION_KEY".getBytes()), report.getBytes() ))
										 );
				
				if( result.equals("ok") )
				{
					if( !isFreeRegistered )
					{
						// Update once
						AppUtils.setBoolean( context, "IsFreeRegistered", "DortaRex_AntiVirus", true );
						AppUtils.putLong( context, "LastPostTime", "DortaRex_AntiVirus",
									Calendar.getInstance().getTimeInMillis() );
					}
					else
					{
						// After a periodic report the open counter is reset and the post time
						// updated, which restarts the measuring window.
						AppUtils.setInt( context, "OpenTimes", "DortaRex_AntiVirus", 0 );
						AppUtils.putLong( context, "LastPostTime", "DortaRex_AntiVirus",
									Calendar.getInstance().getTimeInMillis() );
					}
				}
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
		}

		posting = false;
	}
	
	public static boolean getPosting()
	{
		return posting;
	}
	
	/**
	 * Returns -1 when no downloadInfo is set. Otherwise it opens its URL in a new task, since the
	 * given context may not be an activity, and returns 0.
	 */
	public static int openDownloadUrl(Context context)
	{
		if( downloadInfo == null )
			return (-1);
		else
		{
			Uri uri = Uri.parse( downloadInfo.getUrl() );
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
			
			return (0);
		}
	}
}
