/*
 * Tapping anywhere on a process row flips its checkbox, whose change listener then updates the
 * selection.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

// 列表项单击监听器
final class TaskItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityTaskManager activity;

	TaskItemClickListener(ActivityTaskManager activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout row = (LinearLayout)view;
		// Relies on the row being a LinearLayout whose third child holds the checkbox as its first
		// child, otherwise these casts fail.
		LinearLayout checkBoxPanel = (LinearLayout)row.getChildAt(2);
		CheckBox checkBox = (CheckBox)checkBoxPanel.getChildAt(0);
		checkBox.setChecked(!checkBox.isChecked());	// 变换选择状态
	}
}
