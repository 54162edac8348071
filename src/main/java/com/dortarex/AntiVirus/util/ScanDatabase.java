/*
 * Wraps one writable SQLite database for the scanner: virus hit counts, per-file virus records,
 * cloud scan results, risky-app details, trusted and auto-run package lists, operation logs and
 * daily traffic totals. open builds the helper and stores the database in db, which every data
 * method then uses, and close releases it through the helper. The save methods that check for an
 * existing row first count matches, then update or insert, so their key holds one row. Most
 * failures are caught, printed and turned into a neutral return such as 0, false, -1 or null.
 * Public cursor queries hand the cursor to the caller, who must close it.
 */
package com.dortarex.AntiVirus.util;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortarex.AntiVirus.AntiVirus.CloudScanRecord;
import com.dortarex.AntiVirus.AntiVirus.DangerAppInfo;
import com.dortarex.AntiVirus.AntiVirus.OperateLogEntry;
import com.dortarex.AntiVirus.NetTraffic.TrafficData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class ScanDatabase
{
	/**
	 * Set only by open; null before it runs or when opening failed.
	 */
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Kept so close can release the database that open obtained.
	 */
	private AntiVirusDbHelper helper;
	static String databaseName = "MobiShieldDB";
	
	public ScanDatabase(Context context)
	{
		this.context = context;
	}
	/**
	 * Refreshes only scantime and lastscanresult on the row matching the three key columns;
	 * returns the affected row count, or -1 if the update throws.
	 */
	private int updateCloudScanRecord(CloudScanRecord log)
	{
		int result = -1;
		try 
		{
			ContentValues values = new ContentValues();
			
			//设置属性
			values.put("scantime", log.getLogTime());
			values.put("lastscanresult", log.getMode());
			
			String where = "softid = ? and softver = ? and softmd5 = ?";
			// Column mapping: softid comes from getVersion, softver from getLevel and softmd5 from
			// getMd5. This must stay the same as the mapping in saveCloudScanRecord.
			String[] whereArgs = new String[] { String.valueOf(log.getVersion()), String.valueOf(log.getLevel()), String.valueOf(log.getMd5()) };
			
			result = db.update("CloudScanRecord", values, where, whereArgs);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Rewrites every column except pkgname for the row whose pkgname equals getPkgName().
	 * Returns the row count, or 0 on failure.
	 */
	private int updateDangerAppInfo(DangerAppInfo info)
	{
		int result = 0;
		try 
		{
			ContentValues values = new ContentValues();
			
			values.put("dangervalues", info.getDangerValue());
			values.put("appname", info.getAppName());
			values.put("isnamelegal", info.getNameLegal());
			values.put("downtraffic", info.getDownTraffic());
			values.put("uptraffic", info.getUpTraffic());
			values.put("istrafficabnormal", info.getTrafficAbnormal());
			values.put("hasshortcut", info.getHasShortcut());
			values.put("hasactivity", info.getHasActivity());
			
			values.put("isautorun", info.getAutoRun());
			values.put("isbluetooth", info.getBluetooth());
			values.put("issdcard", info.getSdCard());
			values.put("isinternet", info.getInternet());
			values.put("isgps", info.getGps());
			values.put("issms", info.getSms());
			values.put("iscontacts", info.getContacts());
			values.put("iscalllog", info.getCallLog());
			values.put("ismicrophone", info.getMicrophone());
			values.put("iscamera", info.getCamera());
			
			String whereClause = "pkgname=?";

			 result = db.update("Dangersinfo", values, whereClause, new String[] { String.valueOf(info.getPkgName()) });
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sets viruscnt on the ScanRecord row with the given _id; true only when at least one row
	 * changed, so a missing id gives false.
	 */
	private boolean updateVirusCount(long rowId, int count)
	{
		boolean result = false;
		try
		{
			ContentValues values = new ContentValues();
			values.put("viruscnt", count);
			
			String where = "_id=" + rowId;
			int n = db.update("ScanRecord", values, where, null);
			if(n > 0)
			{
				result = true;
			}
			else
			{
				result = false;
			}
			
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Counts sqlite_master entries with that name, so any object of that name counts; a failed
	 * query gives false.
	 */
	private boolean hasTable(String tableName)
	{
	    String sql = "Select count(*) from sqlite_master where name='" + tableName + "'";
	    Cursor cursor = null;
	    boolean result = false;
	    try
	    {
	      cursor = this.db.rawQuery(sql, null);
	      cursor.moveToFirst();
	      int count = cursor.getInt(0);
	      if (count > 0)
	    	  result = true;
	      
	      cursor.close();
	     
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    return result;
	}

	/**
	 * Distinct query over ScanRecord for one virus id, with columns _id, virusid and viruscnt in
	 * that order; recordVirusHit reads positions 0 and 2. Returns null if the query throws, and
	 * the caller closes the cursor.
	 */
	private Cursor queryVirusRecord(String virusId)
	{
	    String selection = "virusid=?";
	    Cursor cursor = null;
	    try
	    {
	      cursor = this.db.query(true, "ScanRecord", new String[] { "_id", "virusid", "viruscnt" }, selection, new String[] { String.valueOf(virusId) }, null, null, null, null);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return cursor;
	}
	
	/**
	 * Called before ScanRecord is used, because recordVirusHit and queryScanRecords check for the
	 * table first; IF NOT EXISTS makes a repeated call do nothing.
	 */
	private void createScanRecordTable()
	{
		this.db.execSQL("CREATE TABLE IF NOT EXISTS ScanRecord (_id INTEGER PRIMARY KEY autoincrement,virusid varchar(16),viruscnt integer default 0);");
	}
	
	/*
	 * 保存云查杀记录
	 */
	public final long saveCloudScanRecord(CloudScanRecord log)
	{
		// Upsert keyed by softid, softver and softmd5: returns the updated row count when a match
		// exists, otherwise the new row id, and 0 if anything throws.
		long result = 0;
		try
		{
			// The existence check matches the same columns as the update, so a new md5 is inserted.
			String sqlStr = "Select count(*) from CloudScanRecord where softid = ? and softver = ? and softmd5 = ?";
			
			Cursor cursor = this.db.rawQuery(sqlStr, new String[] { String.valueOf(log.getVersion()), String.valueOf(log.getLevel()), String.valueOf(log.getMd5()) });
			int c = 0;
			if (cursor.moveToFirst())
			{
				c = cursor.getInt(0);
			}
			cursor.close();
			
			if (c > 0)
			{
				result = updateCloudScanRecord(log);
			}
			else
			{
				ContentValues values = new ContentValues();
				
				//设置属性
				
				values.put("softid", log.getVersion());
				values.put("softver", log.getLevel());
				values.put("softprocess", log.getProcessName());
				values.put("softname", log.getAppName());
				values.put("softdir", log.getSourceDir());
				values.put("softsize", log.getSize());
				values.put("softpermission", log.getDetail());
				values.put("softmd5", log.getMd5());
				values.put("scantime", log.getLogTime());
				
				values.put("lastscanresult", log.getMode());
				
				values.put("lastscanvirusindex", log.getResult());
				values.put("reserved1", log.getCount());
				values.put("reserved2", log.getReserved2());
				values.put("reservedstr1", log.getExtra());
				values.put("reservedstr2", log.getNote());
				
				result = this.db.insert("CloudScanRecord", null, values);
			}
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 保存危险应用信息
	 */
	public final long saveDangerAppInfo(DangerAppInfo info)
	{
		// Upsert keyed by pkgname: an existing package goes through updateDangerAppInfo and
		// returns its row count, a new one is inserted and returns its row id, and 0 is returned
		// if anything throws.
		long result = 0;
		try
		{
			String sqlStr = "Select count(*) from Dangersinfo where pkgname = ?";
			
			Cursor cursor = this.db.rawQuery(sqlStr, new String[] { String.valueOf(info.getPkgName()) });
			int c = 0;
			if (cursor.moveToFirst())
			{
				c = cursor.getInt(0);
			}
			cursor.close();
			
			if (c > 0)
			{
				result = updateDangerAppInfo(info);
			}
			else
			{
				ContentValues values = new ContentValues();
				
				//设置属性
				
				values.put("dangervalues", info.getDangerValue());
				values.put("appname", info.getAppName());
				values.put("pkgname", info.getPkgName());
				values.put("isnamelegal", info.getNameLegal());
				values.put("downtraffic", info.getDownTraffic());
				values.put("uptraffic", info.getUpTraffic());
				values.put("istrafficabnormal", info.getTrafficAbnormal());
				values.put("hasshortcut", info.getHasShortcut());
				values.put("hasactivity", info.getHasActivity());
				
				values.put("isautorun", info.getAutoRun());
				values.put("isbluetooth", info.getBluetooth());
				values.put("issdcard", info.getSdCard());
				values.put("isinternet", info.getInternet());
				values.put("isgps", info.getGps());
				values.put("issms", info.getSms());
				values.put("iscontacts", info.getContacts());
				values.put("iscalllog", info.getCallLog());
				values.put("ismicrophone", info.getMicrophone());
				values.put("iscamera", info.getCamera());
				
				result = this.db.insert("Dangersinfo", null, values);
			}
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 操作日志
	 */
	public final long insertOperateLog(OperateLogEntry logInfo)
	{
		// Appends one log row with no duplicate check; returns the new row id, -1 if SQLite
		// rejects the insert, or 0 if a getter or the insert throws.
		long result = 0;
		try
		{
			ContentValues values = new ContentValues();
			
			//设置属性
			
			values.put("operatetime", logInfo.getTime());
			values.put("operatetype", logInfo.getType());
			values.put("viruscount", logInfo.getCount());
			values.put("dangerscount", logInfo.getVirusCount());
			values.put("virusname", logInfo.getName());
			values.put("filename", logInfo.getPath());
			values.put("operatestatus", logInfo.getResult());
			
			values.put("intsave1", logInfo.getState());
			values.put("strsave1", logInfo.getDescription());
			values.put("intsave2", logInfo.getLevel());
			values.put("strsave2", logInfo.getSource());
			
			result = this.db.insert("OperateLog", null, values);
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 一天流量
	 */
	public final long insertDayNetTraffic(TrafficData info)
	{
		// No existing-row check here, so each call adds a row; getDayNetTraffic followed by
		// updateDayNetTraffic is the path that changes an existing day.
		long result = 0;
		try
		{
			ContentValues values = new ContentValues();
			
			//设置属性
			values.put("datetime", info.getDateTime());
			values.put("mobiletxbytes", info.getMobileTxBytes());
			values.put("mobilerxbytes", info.getMobileRxBytes());
			values.put("wifitxbytes", info.getWifiRxBytes());
			values.put("wifirxbytes", info.getWifiTxBytes());
			result = this.db.insert("DayNetTraffic", null, values);
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 保存病毒扫描次数
	 */
	public final long recordVirusHit(String vid)
	{
		// Counts hits per virus id. The first hit inserts viruscnt 1 and returns the new row id; a
		// later hit reads the row, writes count + 1 and returns 0. A null cursor gives -1.
		// Example: a row holding viruscnt 4 becomes 5.
		try
		{
			// The table may not exist yet, so it is created on demand before the query runs.
			if (!hasTable("ScanRecord"))
			{
				createScanRecordTable();
			}
			
			Cursor cursor = queryVirusRecord(vid);
			if (cursor == null)
			{
				return -1;
			}
			else if (cursor.getCount() == 0)
			{
				cursor.close();
				
				ContentValues values = new ContentValues();
				values.put("virusid", vid);
				values.put("viruscnt", 1);
				
				return this.db.insert("ScanRecord", null, values);
			}
			
			
			// The cursor is known to be non-empty here; if several rows share the virus id, only
			// the first one is bumped.
			cursor.moveToFirst();
			
			int rowId = cursor.getInt(0);
			int count = cursor.getInt(2);
			
			cursor.close();
			
			updateVirusCount(rowId, count + 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/*
	 * 保存病毒信息
	 */
	public final long saveVirtusInfo(String name, String path, long time, String fileType, String virusName, String pkgName ,int result)
	{
		// Upsert whose key depends on fileType: for installpkg the row is matched on strsave1
		// holding the package name, for any other type on filepath. Returns the updated row count
		// or the new row id, and 0 if anything throws, including when fileType is null.
		long ret = 0;
		int c = 0;
		
		try
		{
			String sqlStr = "Select count(*) from Virtusinfo where strsave1 = ?";
			String sqlArg = String.valueOf(pkgName);
			if (!fileType.equals("installpkg"))
			{
				sqlStr = "Select count(*) from Virtusinfo where filepath = ?";
				sqlArg = String.valueOf(path);
			}
			
			Cursor cursor = this.db.rawQuery(sqlStr, new String[] { sqlArg });
			if (cursor.moveToFirst())
			{
				c = cursor.getInt(0);
			}
			cursor.close();
			// The update resets isdelete to 0 and leaves strsave1 untouched, so an installpkg row
			// keeps its package key.
			if (c > 0)
			{
				ContentValues values = new ContentValues();

				values.put("filename", name);
				values.put("filepath", path);
				values.put("scantime", time);
				values.put("filetype", fileType);
				values.put("isdelete", 0);
				values.put("virusname", virusName);
				values.put("intsave1", result);
				
				String where = fileType.equals("installpkg") ? "strsave1 = ?" : "filepath = ?";
				ret = this.db.update("Virtusinfo", values, where, new String[] { sqlArg });
				
			}
			else
			{
				ContentValues values = new ContentValues();

				values.put("filename", name);
				values.put("filepath", path);
				values.put("scantime", time);
				values.put("filetype", fileType);
				values.put("isdelete", 0);
				values.put("virusname", virusName);
				values.put("strsave1", pkgName);
				values.put("intsave1", result);
				
		        ret = this.db.insert("Virtusinfo", null, values);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the stored result for the exact id, version and md5 only when it was scanned within
	 * the last 30 days; otherwise returns null, and also null if the query throws.
	 */
	public final CloudScanRecord getCloudScanRecord(String id, String ver ,String md5)
	{
		CloudScanRecord info = null;
		try 
		{
			long cur = Calendar.getInstance().getTimeInMillis();
			
			// 30 * 24 * 3600 gives 2,592,000 as an int, and * 1000L then yields 2,592,000,000 ms
			// as a long, so nothing overflows.
			int del = 30; 
			long del2 = del * 24 * 3600 *1000L;
			long time = cur - del2 ;
			// Only rows scanned after the cutoff are returned.
			String selection = "softid = ? and softver = ? and softmd5 = ? and scantime > " + time;
			String[] selectionArgs = new String[] { String.valueOf(id), String.valueOf(ver), String.valueOf(md5) };
			Cursor cursor = this.db.query("CloudScanRecord", null, selection, selectionArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst())
			{
				info = new CloudScanRecord();
				info.setPackageName(cursor.getString(1));
				info.setVersion(cursor.getString(2));
				info.setProcessName(cursor.getString(3));
				info.setAppName(cursor.getString(4));
				info.setSourceDir((cursor.getString(5)));
				info.setSize(cursor.getInt(6));
				info.setDetail(cursor.getString(7));
				info.setMd5(cursor.getString(8));
				info.setLogTime(cursor.getLong(9));
				info.setMode(cursor.getString(10));
				info.setResult(cursor.getInt(11));
				info.setReserved1(cursor.getInt(12));
				info.setCount(cursor.getInt(13));
				info.setExtra(cursor.getString(14));
				info.setNote(cursor.getString(15));
			}
			
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
	
	/*
	 * 获取一天流量
	 */
	public final TrafficData getDayNetTraffic(long time)
	{
		// Matches datetime exactly, so time must be the very value that was stored for that day;
		// returns null when there is no such row or on failure.
		TrafficData trafficData = null;
		Cursor cursor = null;
		try
		{
			cursor = this.db.query("DayNetTraffic", null, "datetime=" + time, null, null, null, null, null);
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{ 
				trafficData = new TrafficData();   
				// Index 0 is _id, which is carried in the id field. updateDayNetTraffic uses
				// it as the row key.
				trafficData.setId(cursor.getInt(0));
				trafficData.setDateTime(cursor.getLong(1)); 
				trafficData.setMobileRxBytes(cursor.getLong(2));
				trafficData.setMobileTxBytes(cursor.getLong(3));
				
				trafficData.setWifiRxBytes(cursor.getLong(4));
				trafficData.setWifiTxBytes(cursor.getLong(5));
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			cursor.close();
		}
		return trafficData;
	}
	

	/*
	 * 打开数据库
	 */ 
	public final ScanDatabase open()
	{
		// Creates the helper and opens the writable database. It must run before any data method,
		// and it returns this so the call can be chained after the constructor.
		try
	    {
			this.helper = new AntiVirusDbHelper(this.context);
			this.db = this.helper.getWritableDatabase();
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
		return this;
	}
  
	/**
	 * Writes isdelete for one Virtusinfo row by _id and returns true only if a row changed;
	 * saveVirtusInfo sets the flag back to 0 whenever the same file or package is recorded again.
	 */
	public final boolean setVirtusDeleteFlag(long rowId, int flag)
	{
		boolean result = false;
		try
		{
			ContentValues values = new ContentValues();
			values.put("isdelete", flag);
			
			String where = "_id=" + rowId;
			int n = db.update("Virtusinfo", values, where, null);
			if(n > 0)
			{
				result = true;
			}
			else
			{
				result = false;
			}
			
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 更新一天流量数据
	 */
	public final int updateDayNetTraffic(TrafficData info)
	{
		// Rewrites the day's columns on the row whose _id is info.getId(); returns the number of
		// rows changed, which is 0 if none matched or on failure.
		int result = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("datetime", info.getDateTime());
			values.put("mobiletxbytes", info.getMobileTxBytes());
			values.put("mobilerxbytes", info.getMobileRxBytes());
			values.put("wifitxbytes", info.getWifiRxBytes());
			values.put("wifirxbytes", info.getWifiTxBytes());

		    String whereClause = "_id=" + info.getId();

		    result = this.db.update("DayNetTraffic", values, whereClause, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 插入开机启动软件
	 */
	public final long insertAutorunApp(String pkgName)
	{
		// Adds a package with restart 0 and no duplicate check, so repeated calls add repeated
		// rows; killBlockedApps and both autorun queries read this table.
		long result = 0;
		try
		{
			ContentValues values = new ContentValues();
			
			//设置属性
			
			values.put("packgename", pkgName);
			values.put("restart", 0);
			    
			result = this.db.insert("autorunapps", null, values);
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 关闭数据库
	 */                             
	public final void close()
	{
		// SQLiteOpenHelper.close also closes db, so open is needed again before further use; if
		// open never ran, helper is null and the resulting exception is printed.
		try
		{
			this.helper.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * 查询开机启动软件
	 */
	public final Cursor queryAutorunAppByName(String pkgName)
	{
		// Returns packgename and restart for rows matching the package: empty if it is not listed,
		// null if the query throws. The caller closes the cursor.
		Cursor cursor = null; 
		try
		{
			cursor = this.db.query("autorunapps", new String[]{"packgename","restart"},"packgename=?", new String[] { String.valueOf(pkgName) }, null, null, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	/*
	 * 清除病毒记录
	 */
	public final boolean clearVirtusInfo()
	{
		// Deletes every Virtusinfo row; true only when at least one row was removed, so an already
		// empty table gives false.
		boolean result = false;
		
		int i;
		try
		{
		    i = this.db.delete("Virtusinfo", null, null);
		    
		    if (i > 0)
		    {
		    	result = true;
		    }
		    else
		    {
		    	result = false;
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 查询病毒记录列表
	 */
	public final Cursor queryVirtusInfo()
	{
		// Rows come newest scantime first, with columns in the order listed here; null on failure,
		// and the caller closes the cursor.
		Cursor cursor = null; 
		try
		{
			cursor = this.db.query("Virtusinfo", new String[] { "_id", "filename", "filepath", "scantime" ,"filetype","isdelete","virusname","strsave1" ,"intsave1" }, null, null, null, null, "scantime DESC");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	/*
	 * 删除开机启动软件
	 */
	public final boolean deleteAutorunApp(String pkgname)
	{
		// true only when at least one autorunapps row matched the name; false when none matched or
		// on failure.
		boolean result = false;
		
		int i;
		try
		{
			i = this.db.delete("autorunapps", "packgename=?", new String[] { String.valueOf(pkgname) });
			
			if (i > 0)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public final Cursor queryScanRecords()
	{
		// Creating the table first means a fresh database yields an empty cursor instead of an
		// error; rows come with the highest _id first.
		Cursor cursor = null;
		try
		{
			if (!hasTable("ScanRecord"))
			{
				createScanRecordTable();
			}
			
			cursor = this.db.query("ScanRecord", new String[] { "_id", "virusid", "viruscnt" }, null, null, null, null, "_id DESC");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	/*
	 * 取得特定危险应用信息
	 */
	public final DangerAppInfo getDangerAppInfo(String pkgName)
	{
		// Fields are read by positions 1 to 19, skipping position 0, so this depends on the
		// Dangersinfo column order; returns null when the package has no row.
		Cursor cursor = null; 
		DangerAppInfo info = null;
		try
		{
			cursor = this.db.query("Dangersinfo", null, "pkgname=?", new String[] { String.valueOf(pkgName) }, null, null, null, null);
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{ 
				info = new DangerAppInfo();	
				info.setDangerValue(cursor.getInt(1));
				info.setAppName(cursor.getString(2)); 
				info.setPkgName(cursor.getString(3));
				info.setNameLegal(cursor.getInt(4));
				
				info.setDownTraffic(cursor.getLong(5));
				info.setUpTraffic(cursor.getLong(6));
				info.setTrafficAbnormal(cursor.getInt(7));
				info.setHasShortcut(cursor.getInt(8));
				info.setHasActivity(cursor.getInt(9));
				
				info.setAutoRun(cursor.getInt(10));
				info.setBluetooth(cursor.getInt(11));
				info.setSdCard(cursor.getInt(12));
				info.setInternet(cursor.getInt(13));
				info.setGps(cursor.getInt(14));
				
				info.setSms(cursor.getInt(15));
				info.setContacts(cursor.getInt(16));
				info.setCallLog(cursor.getInt(17));
				info.setMicrophone(cursor.getInt(18));
				info.setCamera(cursor.getInt(19));
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			cursor.close();
		}
		return info;
	}
	
	/*
	 * 插入信任软件
	 */
	public final long insertTrustedSoftware(String pkgName)
	{
		// Skips the insert and returns 1 when the package is already trusted; otherwise inserts it
		// with empty spare columns and returns the new row id, or 0 on failure.
		long result = 0;
		try
		{
			if (this.isTrustedSoftware(pkgName))
			{
				result = 1;
			}
			else
			{
				ContentValues values = new ContentValues();
				
				//设置属性
				
				values.put("packgename", pkgName);
				values.put("packgever", "");
				values.put("intsave1", 0);
				values.put("strsave1", "");
				values.put("intsave2", 0);
				values.put("strsave2", "");
				
				result = this.db.insert("TrustedSoftware", null, values);
			}
			  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 清除扫描记录
	 */
	public final boolean clearScanRecords()
	{
		// true only when rows were removed; an empty table gives false, and so does a missing
		// ScanRecord table, because the delete then throws.
		boolean result = false;
		
		int i;
		try
		{
		    i = this.db.delete("ScanRecord", null, null);
		    
		    if (i > 0)
		    {
		    	result = true;
		    }
		    else
		    {
		    	result = false;
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 删除已信任软件
	 */
	public final int deleteTrustedSoftware(String pkgName)
	{
		// Returns the number of rows removed: 0 if the package was not trusted or the delete
		// failed.
		int result = 0;
		try
		{
		    result = this.db.delete("TrustedSoftware", "packgename = ?", new String[] { String.valueOf(pkgName) });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * Queries the blocked auto-run apps; null if the query fails
	 */
	public final Cursor queryAutorunApps()
	{
		Cursor cursor = null;
		try
		{
			cursor = this.db.query("autorunapps", new String[]{"packgename","restart"}, null, null, null, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}

	/*
	 * Ends the running apps listed in autorunapps and returns how many were ended
	 */
	public final int killBlockedApps()
	{
		// For each listed package, looks for a running process whose name equals the package name
		// exactly and restarts that package through ActivityManager. The break counts each package
		// at most once, and a process named differently from its package is not matched. Example:
		// three listed packages with two of them running returns 2.
		int count = 0;
		Cursor cursor = queryAutorunApps();
		if (cursor == null)
			return 0;
		// The running-process list is fetched once before the loop, so every package is checked
		// against the same snapshot.
		ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		while (cursor.moveToNext())
		{
			String pkgName = cursor.getString(0);
			for (ActivityManager.RunningAppProcessInfo process : processes)
			{
				if (pkgName.equals(process.processName))
				{
					am.restartPackage(pkgName);
					count++;
					break;
				}
			}
		}
		cursor.close();
		return count;
	}
	
	/*
	 * 清除危险应用信息
	 */
	public final int clearDangerAppInfo()
	{
		// Deletes every Dangersinfo row and returns how many were removed, 0 on failure.
		int result = 0;
		try
		{
		    result = this.db.delete("Dangersinfo", null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * Removes the danger info of one package
	 */
	public final int deleteDangerApp(String pkgName)
	{
		// Returns the rows removed, 0 when the package has no row or on failure.
		int result = 0;
		try
		{
		    result = this.db.delete("Dangersinfo", "pkgname = ?", new String[] { String.valueOf(pkgName) });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * true when at least one TrustedSoftware row has this package name; false when none does or
	 * the query fails.
	 */
	public final boolean isTrustedSoftware(String pkgName)
	{
		boolean result = false;
		int count = 0;
		try 
		{
			String sqlStr = "Select count(*) from TrustedSoftware where packgename = ?";
			
			Cursor cursor = this.db.rawQuery(sqlStr, new String[] { String.valueOf(pkgName) });
			count = 0;
			if (cursor.moveToFirst())
			{
				count = cursor.getInt(0);
			}
			cursor.close();
			
			if (count > 0)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 清除操作日志
	 */
	public final int clearOperateLog()
	{
		// Deletes every OperateLog row and returns the count, 0 on failure.
		int result = 0;
		try
		{
		    result = this.db.delete("OperateLog", null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 查询操作日志
	 */
	public final Cursor queryOperateLog()
	{
		// All columns, with the highest _id first; null on failure, and the caller closes the
		// cursor.
		Cursor cursor = null; 
		try
		{
			cursor = this.db.query("OperateLog", null, null, null, null, null, "_id DESC");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	/*
	 * 清除一天流量信息
	 */
	public final int clearDayNetTraffic()
	{
		// Deletes every DayNetTraffic row and returns the count, 0 on failure.
		int result = 0;
		try
		{
		    result = this.db.delete("DayNetTraffic", null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 获取当前流量周期使用的手机网络流量总数
	 */
	public final long getMobileTrafficThisCycle() {
		// Sums mobile received and sent bytes over rows from the start of the current billing
		// cycle up to the start of today; 0 when nothing matches or on failure.
		long result = 0;
		Cursor cursor = null;
		try
		{
			// The stored setting plus one is the cycle's first day of the month; a stored 14 makes
			// the cycle start on day 15.
			int settleDay = AppUtils.getInt(context, "SettlementDay", "DortaRex_AntiVirus") + 1;
	
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);
			
			int startYear = year;
			int startMonth = month;
			// If today falls before the settlement day, the cycle began last month, and month 1
			// wraps back to month 12 of the previous year. Example: on day 10 of month 3 with
			// settleDay 15, the cycle starts on day 15 of month 2; on day 20, it starts on day 15
			// of month 3.
			if (settleDay > day) {
				startMonth -= 1;
				if (startMonth == 0) {
					startYear -= 1;
					startMonth = 12;
				}
			}
			String startDate = startYear + "-" + startMonth + "-" + settleDay;
			String endDate = year + "-" + month + "-" + day;
			
			// Both bounds parse to local midnight, so endTime is the start of today and a row
			// stamped later today falls outside the range. SimpleDateFormat is lenient by default,
			// so a day past the month's end rolls into the next month.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			long startTime = sdf.parse(startDate).getTime();
			long endTime = sdf.parse(endDate).getTime();
			
			String[] columns = new String[] { "sum(mobilerxbytes)", "sum(mobiletxbytes)" };
			cursor = this.db.query("DayNetTraffic", columns,"datetime>=" + startTime + " and datetime<=" + endTime, null, null, null, null, null);
			if(cursor.getCount() > 0 && cursor.moveToFirst() )
			{
				long down = cursor.getLong(0);
				long up = cursor.getLong(1);
			    // Received and sent bytes are added into one total.
			    result = down + up;
			}
			else
			{
				result = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Closing outside the try releases the cursor whether or not the query threw.
		if(cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	/*
	 * 获取当前流量周期使用的Wifi网络流量总数
	 */
	public final long getWifiTrafficThisCycle() {
		// Same cycle computation as getMobileTrafficThisCycle, but it sums the Wi-Fi received and
		// sent columns instead.
		long result = 0;
		Cursor cursor = null;
		try
		{
			int settleDay = AppUtils.getInt(context, "SettlementDay", "DortaRex_AntiVirus") + 1;
	
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);
			
			int startYear = year;
			int startMonth = month;
			if (settleDay > day) {
				startMonth -= 1;
				if (startMonth == 0) {
					startYear -= 1;
					startMonth = 12;
				}
			}
			String startDate = startYear + "-" + startMonth + "-" + settleDay;
			String endDate = year + "-" + month + "-" + day;
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			long startTime = sdf.parse(startDate).getTime();
			long endTime = sdf.parse(endDate).getTime();
			
			String table = "DayNetTraffic";
			String[] columns = new String[] { "sum(wifirxbytes)", "sum(wifitxbytes)" };
			cursor = this.db.query(table, columns,"datetime>=" + startTime + " and datetime<=" + endTime, null, null, null, null, null);
			if(cursor.getCount() > 0 && cursor.moveToFirst() )
			{
				long down = cursor.getLong(0);
				long up = cursor.getLong(1);
			    result = down + up;
			}
			else
			{
				result = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(cursor != null)
		{
			cursor.close();
		}
		
		return result;
	}
	
}
