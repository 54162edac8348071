/*
 * Closes the virus prompt activity when the view this listener is attached to is clicked.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.view.View;

/**
 * 类FinishClickListener是关闭病毒提示活动的点击监听器。
 */
final class FinishClickListener implements View.OnClickListener {
	
	private ActivityMonitorPrompt prompt;

	/**
	 * @param perm 病毒提示活动对象
	 */
	FinishClickListener(ActivityMonitorPrompt perm) {
		prompt = perm;
	}

	/**
	 * 关闭病毒提示活动。
	 * 
	 * @param v 被单击的视图
	 */
	@Override
	public final void onClick (View v) {
		prompt.finish();
	}
}
