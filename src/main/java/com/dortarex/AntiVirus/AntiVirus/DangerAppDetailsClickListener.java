/*
 * Handles the three buttons on the dangerous-app detail screen. Cancel closes the screen, and
 * delete starts an uninstall of the package and then closes it. The safe button switches the app
 * between trusted and untrusted. Every step reads or writes fields on the ActivityDangerAppDetails
 * instance, so the activity must fill them before a click. Each switch updates the
 * trusted-software table, the row's delete flag and the button label, and writes an operate-log
 * entry of type 7.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DangerAppDetailsClickListener implements View.OnClickListener {
	private ActivityDangerAppDetails details;

	DangerAppDetailsClickListener(ActivityDangerAppDetails detailsArg) {
		details = detailsArg;
	}

	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnCancel:
			details.finish();
			break;
		case R.id.btnDelete:
			// The uninstall is only started here. The screen finishes at once, without waiting to
			// learn whether the user confirmed it.
			AppUtils.uninstallPackage(details, details.pkgName);
			details.finish();
			break;
		case R.id.btnSafe:
			// trusted is used as a 0/1 flag: any value other than 0 takes the removal branch.
			if(details.trusted == 0) {
				// 将当前软件添加到信任列表
				details.virusDatabase.insertTrustedSoftware(details.pkgName);
				// 更新数据库
				details.virusDatabase.setVirtusDeleteFlag(details.rowId, 2);
				// 记录日志
				Date date = new Date();
				// Minute-precision timestamp. The hour is not zero-padded, so 9:05 in the morning
				// is written as "9:05", not "09:05".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
				String timeString = sdf.format(date);
				// 更新操作日志
				OperateLogEntry log = new OperateLogEntry();
				log.setTime(timeString);
				log.setType(7);
				log.setName(details.fileName);
				// Result 1 marks the add-to-trust action; the removal branch logs the same type 7
				// with result 0.
				log.setResult(1);
				details.virusDatabase.insertOperateLog(log);
				
				// 更新按钮标题
				details.safeButton.setText(R.string.REMOVE_TRUST_SOFTWARE);
				// 更新当前的信任状态
				details.trusted = 1;
				Toast.makeText(details, R.string.ADD_TRUST_SOFTWARE_SUCCESS, Toast.LENGTH_SHORT).show();
			} else {
				// 将当前软件从信任列表删除
				details.virusDatabase.deleteTrustedSoftware(details.pkgName);
				// 更新数据库
				details.virusDatabase.setVirtusDeleteFlag(details.rowId, 0);
				// 记录日志
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
				String timeString = sdf.format(date);
				// 更新操作日志
				OperateLogEntry log = new OperateLogEntry();
				log.setTime(timeString);
				log.setType(7);
				log.setName(details.fileName);
				// Delete flag 0 and result 0 undo the 2 and 1 written when the app was trusted.
				log.setResult(0);
				details.virusDatabase.insertOperateLog(log);
				
				// 更新按钮标题
				details.safeButton.setText(R.string.TRUSTED);
				// 更新当前信任状态
				details.trusted = 0;
				Toast.makeText(details, R.string.REMOVE_TRUST_SOFTWARE_SUCCESS, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
