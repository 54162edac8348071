/*
 * Updates the cloud scan dialog's views from messages posted by the scan, with the message's what
 * field picking the stage. Most stages set the progress bar to a fixed point. Package messages
 * instead step the shared fileCount counter from 10 toward a cap of 60. An error message shows a
 * network warning, and the done message writes an operate log entry and shows the result; both
 * dialogs use the dialog's confirmListener.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.os.Handler;
import android.os.Message;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

/**
 * 类CloudScanHandler是处理程序云扫描线程之间的交互。
 */
final class CloudScanHandler extends Handler {
	
	private ActivityCloudScanDialog dialog;
	CloudScanHandler(ActivityCloudScanDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void handleMessage(Message msg) {
		String title, tip;
		switch (msg.what) {
		case ActivityCloudScanDialog.msgOs:
			dialog.progressBar.setProgress(5);
			break;
		case ActivityCloudScanDialog.msgImei:
			dialog.progressBar.setProgress(10);
			// Resets the package counter to 10, so the package stage counts up from the progress
			// already shown.
			dialog.fileCount = 10;
			break;
		case ActivityCloudScanDialog.msgPackage:
			// Each package adds progressStep, capped at 60 so this stage stays below the later
			// fixed points. With a step of 7, the counts run 17, 24 and on to 59, then 60.
			dialog.fileCount += dialog.progressStep;
			if(dialog.fileCount > 60) {
				dialog.fileCount = 60;
			}
			dialog.progressBar.setProgress(dialog.fileCount);
			dialog.scanFilesView.setText(dialog.currentAppName);
			break;
		case ActivityCloudScanDialog.msgPrepare:
			dialog.scanningFileView.setText(R.string.RUNNING_CLOUD_SCAN);
			break;
		case ActivityCloudScanDialog.msgCloudSent:
			dialog.progressBar.setProgress(75);
			break;
		case ActivityCloudScanDialog.msgParsed:
			dialog.progressBar.setProgress(80);
			break;
		case ActivityCloudScanDialog.msgVirusDetail:
			dialog.progressBar.setProgress(95);
			break;
		case ActivityCloudScanDialog.msgUploadDex:
			dialog.progressBar.setProgress(100);
			break;
		case ActivityCloudScanDialog.msgError:
			// 网络错误
			title = dialog.getString(R.string.WARNING);
			tip = dialog.getString(R.string.NETWORK_ERROR);
			AppUtils.showMessageDialog(dialog, title, tip, 1, dialog.confirmListener);
			break;
		case ActivityCloudScanDialog.msgDone:
			// 保存操作日志并显示扫描结果
			OperateLogEntry saveLog = new OperateLogEntry();
			// Type 2, the scan time, the dex count and the virus count go into one log row before
			// any dialog is shown.
			saveLog.setTime(dialog.scanTime);
			saveLog.setType(2);
			saveLog.setCount(dialog.dexCount);
			saveLog.setVirusCount(dialog.virusCount);
			dialog.virusDatabase.insertOperateLog(saveLog);
			// Only when both counts are zero is the plain information tip shown. Any nonzero count
			// gives the warning, formatted with virusCount then dexCount. ViewLogClickListener
			// tests the same condition.
			if(0 == dialog.virusCount && 0 == dialog.dexCount) {
				title = dialog.getString(R.string.INFORMATION);
				tip = dialog.getString(R.string.SCAN_TIP0);
				AppUtils.showMessageDialog(dialog, title, tip, 1, dialog.confirmListener);
			} else {
				// 发现病毒
				title = dialog.getString(R.string.WARNING);
				tip = String.format(dialog.getString(R.string.CLOUD_SCAN_END), dialog.virusCount, dialog.dexCount);
				AppUtils.showMessageDialog(dialog, title, tip, 1, dialog.confirmListener);
			}
			break;

		default: break;
		}
	}
}
