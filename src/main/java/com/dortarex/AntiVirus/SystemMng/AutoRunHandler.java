/*
 * Handles message 0 from auto-start list loading: it dismisses the progress dialog, shows the
 * empty text only when the list has no entries, refreshes the adapter and reveals the list.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 线程消息处理器
final class AutoRunHandler extends Handler {
	private ActivityAutoRunSoftwareMng activity;

	AutoRunHandler(ActivityAutoRunSoftwareMng activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	// 软件列表读取完成
			// A failed dismiss is printed and ignored, so the list is still shown.
			try {
				activity.progressDialog.dismiss();	// 读完后取消动画
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (activity.appList.size() > 0)
				activity.emptyText.setVisibility(View.GONE);
			else
				activity.emptyText.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
