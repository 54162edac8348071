/*
 * On message 0 from the process loader, dismisses the progress dialog while ignoring a failed
 * dismiss. It then refreshes and shows the list, and resets the activity's allSelected flag to
 * false.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 线程消息处理器
final class TaskManagerHandler extends Handler {
	private ActivityTaskManager activity;

	TaskManagerHandler(ActivityTaskManager activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	// 进程列表读取完成
			try {
				activity.progressDialog.dismiss();	// 读完后取消动画
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			activity.allSelected = false;
			break;
		default:
			break;
		}
	}

}
