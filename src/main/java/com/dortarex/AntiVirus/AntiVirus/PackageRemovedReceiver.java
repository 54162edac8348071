/*
 * Listens for package removal while a monitor prompt is showing. When the removed package is the
 * prompt's package, it flags the prompt's virus row as deleted, drops the package from trusted
 * software and writes an operate log entry. Any removal then closes the prompt.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类PackageRemovedReceiver是删除应用程序广播接收者。
 * 接收并处理删除的应用程序。
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
	
	private ActivityMonitorPrompt prompt;
	PackageRemovedReceiver(ActivityMonitorPrompt perm) {
		prompt = perm;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Uri data = intent.getData();
		// A package URI has the form package:name, so the scheme-specific part is the package
		// name.
		String packageName = data.getSchemeSpecificPart();
		// 删除应用程序
		if(action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if(packageName.equals(prompt.pkgName)) {
				// 设置病毒数据库被删除标志
				prompt.virusDatabase.setVirtusDeleteFlag(prompt.rowId, 1);
				prompt.virusDatabase.deleteTrustedSoftware(prompt.pkgName);
				Date currentTime = new Date();
				// The H pattern gives the hour without a leading zero, for example 9:05 rather
				// than 09:05.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				String time = formatter.format(currentTime);
				OperateLogEntry logEntry = new OperateLogEntry();
				logEntry.setTime(time);
				// 设置日志类型
				if(prompt.virusName.equals("danger")) {
					logEntry.setType(6);
					prompt.virusName = "";
				} else {
					logEntry.setType(5);
				}
				logEntry.setName(prompt.fileName);
				logEntry.setPath(prompt.virusName);
				logEntry.setResult(1);
				prompt.virusDatabase.insertOperateLog(logEntry);
			}
			// 结束提示活动
			prompt.finish();
		}
	}
}
