/*
 * Flips one app's auto-start state when its row button is clicked, using the button's view id (the
 * row position set by the adapter) to pick the AppInfo. Enabling deletes the package from the
 * activity's database and sets the flag. Disabling clears the flag and passes the package to the
 * activity's blockAutoRun. Both paths update the button label and status text in place, without
 * rebinding the row.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

// 按键单击监听器
final class AutoRunToggleListener implements View.OnClickListener {
	private ActivityAutoRunSoftwareMng activity;

	AutoRunToggleListener(ActivityAutoRunSoftwareMng activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Button button = (Button)v;
		// 列表项的根布局在按钮的上两级，状态文本在其第二个子布局的第二个子布局中
		ViewParent parent0 = button.getParent();
		// This view walk depends on the exact nesting of the row layout; changing that layout
		// breaks these casts or reaches the wrong text view.
		LinearLayout parent1 = (LinearLayout)parent0.getParent();
		LinearLayout child1 = (LinearLayout)parent1.getChildAt(1);
		LinearLayout child2 = (LinearLayout)child1.getChildAt(1);
		TextView txtView = (TextView)child2.getChildAt(1);
		int id = v.getId();
		AppInfo appInfo = (AppInfo)activity.appList.get(id);

		if (appInfo.getPackageName().equals("com.dortarex.AntiVirus"))
			return;	// 不能让用户交互本程序

		if (appInfo.isEnabled() == false) {
			// 允许自启动操作
			String pkgName = appInfo.getPackageName();
			// The database is opened just for this one delete and closed right after.
			activity.database.open();
			activity.database.deleteAutorunApp(pkgName);
			activity.database.close();

			appInfo.setEnabled(true);
			activity.appList.set(id, appInfo);
			button.setText(R.string.DISABLE_AUTORUN);
			txtView.setText(R.string.HAVE_ENABLE_AUTORUN);
		}
		else {
			button.setText(R.string.ENABLE_AUTORUN);
			appInfo.setEnabled(false);
			activity.appList.set(id, appInfo);
			txtView.setText(R.string.HAVE_DISABLE_AUTORUN);

			// 阻止自启动操作
			activity.blockAutoRun(appInfo.getPackageName());
		}
	}

}
