/*
 * On message 0, posted once installed apps are read, dismisses the progress dialog while ignoring
 * any failure, then refreshes the adapter and shows the list. Other codes are ignored.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 线程消息处理器
final class InstalledAppHandler extends Handler {
	private ActivityInstalledSoftwareMng activity;

	InstalledAppHandler(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	// 软件列表读取完成
			try {
				activity.progressDialog.dismiss();	// 读完后取消动画
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
