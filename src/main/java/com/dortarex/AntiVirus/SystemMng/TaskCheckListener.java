/*
 * Adds the checkbox's view id to the task manager's selectedProcesses when the box is checked, and
 * removes it when cleared. TaskAdapter sets that id to the row position.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.CompoundButton;

// 列表项Checkbox的监听器
final class TaskCheckListener implements CompoundButton.OnCheckedChangeListener {
	private ActivityTaskManager activity;

	TaskCheckListener(ActivityTaskManager activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position;

		if (isChecked) {
			position = buttonView.getId();
			activity.selectedProcesses.add(position);
		}
		else {
			activity.selectedProcesses.remove(buttonView.getId());
		}
	}

}
