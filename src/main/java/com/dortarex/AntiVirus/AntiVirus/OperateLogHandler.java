/*
 * Handles message 0 from the log loader: it dismisses the progress dialog, refreshes the adapter
 * and reveals the list; it ignores every other code.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OperateLogHandler extends Handler {
	private ActivityOperateLog activity;
	
	OperateLogHandler(ActivityOperateLog activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// A failure to dismiss is caught and printed, so the list is still refreshed and
			// shown.
			try {
			    activity.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		    activity.adapter.notifyDataSetChanged();
		    activity.logListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
