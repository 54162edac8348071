/*
 * Updates ActivityAppNetTraffic when message 0 signals that its app list is loaded: it closes the
 * progress dialog, then shows the list if appList has entries or the not-supported text otherwise.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AppListHandler extends Handler {
	private ActivityAppNetTraffic appActivity;

	AppListHandler(ActivityAppNetTraffic activity) {
		appActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 应用列表加载完成
		case 0: {
			// A failure while dismissing is only printed, so the list or the notice is still
			// shown.
			try {
				appActivity.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appActivity.appList.size() > 0) {
				appActivity.adapter.notifyDataSetChanged();
				// 显示应用列表数据
				appActivity.listView.setVisibility(View.VISIBLE);
			}
			// 列表为空时显示不支持提示
			else {
				appActivity.notSupportText.setVisibility(View.VISIBLE);
				appActivity.listView.setVisibility(View.GONE);
			}
			break;
		}
		}
	}
}
