/*
 * Dialog click listener whose onClick does nothing, so its button has no effect beyond the
 * dialog's own handling of the press. It keeps a reference to the MonitorPromptClickListener it
 * was built with.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

/**
 * 类NoOpDialogListener是不做任何操作的对话框点击监听器。
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	private MonitorPromptClickListener host;
	
	/**
	 * @param l 创建本监听器的点击监听器
	 */
	NoOpDialogListener(MonitorPromptClickListener l) {
		host = l;
	}
	/**
	 * 实现OnClickListener接口的空方法。
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton){}
}
