/*
 * Marks every process in the task manager list as selected by storing each index from 0 to size-1,
 * then redraws the list and scrolls back to the top.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.View;

// 全选按钮的监听器
final class SelectAllListener implements View.OnClickListener {
	private ActivityTaskManager activity;

	SelectAllListener(ActivityTaskManager activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 把列表中的程序全选
		activity.selectedProcesses.clear();

		for (int i = 0; i < activity.processList.size(); i++) {
			activity.selectedProcesses.add(i);
		}

		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(0);	// 刷新时使列表自动上卷
	}

}
