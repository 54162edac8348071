/*
 * Receives the result codes that UpdateThread posts and turns each into a user message. Codes 4
 * and 0 (database update failed or finished) also write a type-4 operate-log entry, with result 0
 * or 1, through a short-lived ScanDatabase. Code 0 also refreshes the activity's list adapter. The
 * handler reaches the activity only through the shield reference passed at construction.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MobiShieldHandler extends Handler{
	private ActivityMobiShield shield = null;
	
	MobiShieldHandler(ActivityMobiShield shieldArg) {
		// With no Looper argument, the handler binds to the Looper of the thread that creates it.
		// Creating it on the UI thread makes the adapter refresh and the messages run there, even
		// when they are sent from UpdateThread.
		super();
		shield = shieldArg;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A code outside 0–6 matches no case and is ignored.
		switch(msg.what){
		case 3:
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.WARNING), shield.getString(R.string.GET_SERVERIP_FAILED), 1, 2);
			break;
		case 1:
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.WARNING), shield.getString(R.string.NETWORK_ERROR), 1, 2);
			break;
		case 2:
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.INFORMATION), shield.getString(R.string.NOT_NEED_UPDATE), 1, 2);
			break;
		case 5:
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.INFORMATION), shield.getString(R.string.MUST_UPDATE), 2, 2);
			break;
		case 6:
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.INFORMATION), shield.getString(R.string.FIND_NEW_VERSION), 2, 2);
			break;
		case 4:
			// 记录日志
			Date date1 = new Date();
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
			String timeString1 = sdf1.format(date1);
			// A new database object is opened on every failure or success message and closed after
			// its log insert.
			ScanDatabase virusDatabase1 = new ScanDatabase(shield);
			virusDatabase1.open();
			// 更新操作日志
			OperateLogEntry log1 = new OperateLogEntry();
			log1.setTime(timeString1);
			// Type 4 is shared by the failure and success paths; only the result field (0 here, 1
			// in case 0) tells them apart.
			log1.setType(4);
			log1.setResult(0);
			virusDatabase1.insertOperateLog(log1);
			virusDatabase1.close();
			
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.WARNING), shield.getString(R.string.UPDATE_VIRUSDB_FALIED), 1, 2);
			break;
		case 0:
			// 记录日志
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
			String timeString = sdf.format(date);
			ScanDatabase virusDatabase = new ScanDatabase(shield);
			virusDatabase.open();
			// 更新操作日志
			OperateLogEntry log = new OperateLogEntry();
			log.setTime(timeString);
			log.setType(4);
			log.setResult(1);
			virusDatabase.insertOperateLog(log);
			virusDatabase.close();
			// Runs after the log is written so the list shown by the activity redraws with the
			// updated database state.
			shield.adapter.notifyDataSetChanged();
			AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.INFORMATION), shield.getString(R.string.UPDATE_FINISHED), 1, 2);
			break;
		}
	}
}
