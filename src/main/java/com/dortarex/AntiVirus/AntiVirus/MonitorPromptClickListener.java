/*
 * Handles the action button on the real-time monitor alert. For a dangerous app it only starts an
 * uninstall. For a virus file it deletes the file and writes a type-5 operate-log entry with
 * result 1 or 0. On success it also sets the record's delete flag to 1. In both virus outcomes it
 * shows an information dialog with the result.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.AlertDialog;
import android.view.View;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MonitorPromptClickListener implements View.OnClickListener {
	private ActivityMonitorPrompt prompt;
	
	MonitorPromptClickListener(ActivityMonitorPrompt promptArg) {
		prompt = promptArg;
	}
	
	public final void onClick(View v) {
		// message is used only in the virus branch; the dangerous-app branch shows no dialog.
		String message = "";
		if(prompt.isDangerous) {
			// 如果是危险应用
			AppUtils.uninstallPackage(prompt, prompt.pkgName);
		} else {
			// 如果是病毒
			boolean deleted = AppUtils.deleteFile(prompt.filePath);
			if(deleted) {
				// 删除成功
				message = String.format(prompt.getString(R.string.delete_success), prompt.fileName);
				// The delete flag is set only when deletion succeeded; on failure the record stays
				// as it was.
				prompt.virusDatabase.setVirtusDeleteFlag(prompt.rowId, 1);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
				String timeString = sdf.format(date);

				OperateLogEntry log = new OperateLogEntry();
				log.setTime(timeString);
				log.setType(5);
				log.setName(prompt.fileName);
				// The path field of this log entry carries the virus name, not the file path.
				log.setPath(prompt.virusName);
				log.setResult(1);
				prompt.virusDatabase.insertOperateLog(log);
			} else {
				// 删除失败
				message = String.format(prompt.getString(R.string.delete_fail), prompt.fileName);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.SIMPLIFIED_CHINESE);
				String timeString = sdf.format(date);

				OperateLogEntry log = new OperateLogEntry();
				log.setTime(timeString);
				log.setType(5);
				log.setName(prompt.fileName);
				log.setPath(prompt.virusName);
				log.setResult(0);
				prompt.virusDatabase.insertOperateLog(log);
			}
			// The dialog is built on the prompt activity and closed by its single OK button.
			new AlertDialog.Builder(prompt)
				.setTitle(prompt.getString(R.string.INFORMATION))
				.setMessage(message)
				.setPositiveButton(R.string.OK, new NoOpDialogListener(this))
				.create()
				.show();
		}
	}
}
