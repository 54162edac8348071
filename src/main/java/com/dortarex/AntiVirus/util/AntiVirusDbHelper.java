package com.dortarex.AntiVirus.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class AntiVirusDbHelper extends SQLiteOpenHelper
{
	AntiVirusDbHelper(Context context)
	{
		// Version 4. Raising it calls onUpgrade, which creates the tables an older database lacks.
		super(context, "MobishieldDB.db", null, 4);
	}
	
	/**
	 * Runs when the database file does not yet exist, and again on an upgrade. IF NOT EXISTS lets
	 * each statement run again without error. Columns named save or reserved are unused spare
	 * slots. SQLite treats types such as long and nvarchar(n) only as affinity hints, so the
	 * lengths do not limit the stored text.
	 */
	public final void onCreate(SQLiteDatabase db)
	{
		// 本地病毒库病毒信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS Virtusinfo "
					+ "(_id INTEGER PRIMARY KEY," 
		            + "filename TEXT,"
					+ "filepath TEXT," 
		            + "scantime INTEGER,"
					+ "filetype TEXT," 
		            + "isdelete INTEGER," 
					+ "virusname TEXT," 
		            + "intsave1 INTEGER," 
					+ "strsave1 TEXT,"
		            + "intsave2 INTEGER," 
					+ "strsave2 TEXT);");

		// 扫描记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS ScanRecord (_id INTEGER PRIMARY KEY autoincrement,"
			+ "virusid varchar(16)," 
			+ "viruscnt integer default 0"
			+ ");");



		// 云扫描历史信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS CloudScanRecord ("
				+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "softid nvarchar(256)," 
				+ "softver nvarchar(64)," 
				+ "softprocess nvarchar(256)," 
				+ "softname nvarchar(256)," 
				+ "softdir nvarchar(256)," 
				+ "softsize integer,"
				+ "softpermission nvarchar(512)," 
				+ "softmd5 nvarchar(64)," 
				+ "scantime integer," 
				+ "lastscanresult nvarchar(16)," 
				+ "lastscanvirusindex integer,"
				+ "reserved1 integer," 
				+ "reserved2 integer," 
				+ "reservedstr1 nvarchar(256),"
				+ "reservedstr2 nvarchar(256)" 
				+ ");");
		
		//自启动应用信息
		db.execSQL("CREATE TABLE IF NOT EXISTS autorunapps (" +
				"_id INTEGER PRIMARY KEY autoincrement," +
				"packgename varchar(128)," +
				"restart integer default 0," +
				"stat integer default 0" +
				");");
		
		// 风险信息表 
		db.execSQL("CREATE TABLE IF NOT EXISTS Dangersinfo "
				+ "(_id INTEGER PRIMARY KEY autoincrement," 
				+ "dangervalues integer," 
				+ "appname nvarchar(512)," 
				+ "pkgname nvarchar(512),"
				+ "isnamelegal integer,"
				+ "downtraffic long,"//下载字节数
				+ "uptraffic long,"//上传字节数
				+ "istrafficabnormal integer,"//流量是否异常
				+ "hasshortcut integer,"//是否有快捷方式
				+ "hasactivity integer,"//是否有运行入口
				+ "isautorun integer," 
				+ "isbluetooth integer," 
				+ "issdcard integer,"
				+ "isinternet integer," 
				+ "isgps integer," 
				+ "issms integer,"
				+ "iscontacts integer," 
				+ "iscalllog integer," 
				+ "ismicrophone integer,"
				+ "iscamera integer," 
				+ "intsave1 integer," 
				+ "strsave1 text," 
				+ "intsave2 integer," 
				+ "strsave2 text);");

		// 日志信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS OperateLog "
				+ "(_id INTEGER PRIMARY KEY," 
				+ "operatetime nvarchar(32)," 
				+ "operatetype integer," 
				+ "viruscount integer,"
				+ "dangerscount integer," 
				+ "virusname nvarchar(256)," 
				+ "filename nvarchar(256)," 
				+ "operatestatus integer," 
				+ "intsave1 integer,"
				+ "strsave1 text," 
				+ "intsave2 integer," 
				+ "strsave2 text);");

		// 被信任软件信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TrustedSoftware "
				+ "(_id INTEGER PRIMARY KEY," 
				+ "packgename nvarchar(256)," 
				+ "packgever nvarchar(256)," 
				+ "intsave1 integer,"
				+ "strsave1 text," 
				+ "intsave2 integer," 
				+ "strsave2 text);");
		//每日网络流量统计表
		db.execSQL("CREATE TABLE IF NOT EXISTS DayNetTraffic ("
					+ "_id INTEGER PRIMARY KEY autoincrement," 
					+ "datetime long," 
					+ "mobilerxbytes long default 0,"
					+ "mobiletxbytes long default 0," 
					+ "wifirxbytes long default 0," 
					+ "wifitxbytes long default 0" 
					+ ");");
		//应用网络流量统计表
		db.execSQL("CREATE TABLE IF NOT EXISTS AppNetTraffic ("
					+ "_id INTEGER PRIMARY KEY autoincrement," 
					+ "pkgname nvarchar(256)," 
					+ "appuid integer,"
					+ "rxbytes long default 0," 
					+ "txbytes long default 0" 
					+ ");");
		
		Log.i(ScanDatabase.databaseName, "MobiShieldDB created!");
	}

	/**
	 * Runs onCreate again: its IF NOT EXISTS statements add the missing tables and keep the existing
	 * ones as they are.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i(ScanDatabase.databaseName, "MobiShieldDB upgrade!");
		onCreate(db);
	}
}
