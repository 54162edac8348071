/*
 * On a long press, shows an operations dialog built from the SYS_LONG_CLICK_LIST array, whose
 * choices go to a LongClickMenuListener bound to the pressed position.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.AntiVirus.R;

// 列表项长按监听器
final class InstalledAppLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * Package-visible so that menu listener can reach the activity through this owner.
	 */
	final ActivityInstalledSoftwareMng activity;

	InstalledAppLongClickListener(ActivityInstalledSoftwareMng activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.OPERATE);
		builder.setItems(R.array.SYS_LONG_CLICK_LIST, new LongClickMenuListener(this, position));
		builder.show();

		// Returning true consumes the long press.
		return true;
	}
}
