/*
 * Manages running processes. It shows available and total memory and a checkable list of processes
 * that belong to installed applications. onCreate sets the memory line once and binds a
 * TaskAdapter to processList. Each onResume shows a non-cancelable dialog, hides the list and
 * starts TaskLoaderThread. loadRunningProcesses refreshes installedApps, which findApplicationInfo
 * searches, then rebuilds processList and clears selectedProcesses. processType is a shared field
 * that is overwritten for each task and copied into that task's sort key.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityTaskManager extends Activity {
	TextView memoryText;

	List installedApps;
	List processList;
	TaskAdapter adapter;
	ListView listView;
	private Button killButton;
	private Button selectAllButton;
	String processType;
	ProgressDialog progressDialog;
	Set selectedProcesses = new HashSet();

	/**
	 * Searches installedApps in order for the first app whose processName equals the argument.
	 * Returns null for a null name or when nothing matches. installedApps must already have been
	 * filled by loadRunningProcesses.
	 */
	final ApplicationInfo findApplicationInfo(String processName) {
		if (processName != null) {
			for (Iterator it = installedApps.iterator(); it.hasNext();) {
				ApplicationInfo app = (ApplicationInfo) it.next();

				if (processName.equals(app.processName)) {
					return app;
				}
			}
		}

		return null;

	}

	// Kill Button for Running Process Opject
	private View.OnClickListener killListener = new ClearTasksClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(this);

	private View.OnClickListener selectAllListener = new SelectAllListener(this);

	Handler handler = new TaskManagerHandler(this);

	boolean allSelected = false;
	CompoundButton.OnCheckedChangeListener checkListener = new TaskCheckListener(this);

	// Collects the running processes that belong to installed applications
	@SuppressWarnings("unchecked")
	static void loadRunningProcesses(ActivityTaskManager activity) {
		int i = 0;
		activity.processList.clear();
		activity.selectedProcesses.clear();
		PackageManager packageManager = activity.getApplicationContext()
				.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also includes apps that were removed but still have their data
		// kept.
		activity.installedApps = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		packageManager.getInstalledPackages(0);

		List list = new ArrayList();
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) activity
				.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
		// A process is skipped when no installed app matches its name, or when the package lookup
		// throws NameNotFoundException.
		for (int j = 0; j < processes.size(); j++) {
			ApplicationInfo appInfo = activity.findApplicationInfo(processes
					.get(j).processName);
			PackageManager appPackageManager = activity.getPackageManager();
			try {
				if (appInfo != null) {
					PackageInfo packageInfo = appPackageManager.getPackageInfo(
							appInfo.packageName,
							PackageManager.GET_ACTIVITIES
									| PackageManager.GET_SERVICES
									| PackageManager.GET_PERMISSIONS
									| PackageManager.GET_UNINSTALLED_PACKAGES);
					String name = packageInfo.applicationInfo.loadLabel(
							appPackageManager).toString();
					String packageName = packageInfo.packageName;
					Drawable icon = packageInfo.applicationInfo
							.loadIcon(appPackageManager);

					// The user or system process label set here becomes the task's sort key, which
					// SortKeyComparator reads below.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						activity.processType = (String) activity
								.getText(R.string.USER_PROCESS);
					} else {
						activity.processType = (String) activity
								.getText(R.string.SYSTEM_PROCESS);
					}

					TaskInfo taskInfo = new TaskInfo();
					taskInfo.setIcon(icon);
					taskInfo.setLabel(name);
					taskInfo.setPackageName(packageName);
					taskInfo.setSortKey(activity.processType);
					list.add(taskInfo);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Removes later entries that repeat an earlier package name and keeps the first one. j
		// counts down, so a removal only shifts entries that have already been checked. Example:
		// packages a,b,a,c,b; at i=0 the a at index 2 is removed, leaving a,b,c,b; at i=1 the b at
		// index 3 is removed, leaving a,b,c.
		for (; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (((TaskInfo) list.get(j)).getPackageName().equals(
						((TaskInfo) list.get(i)).getPackageName())) {
					list.remove(j);
				}
			}
		}

		Collections.sort(list, new SortKeyComparator(activity));
		activity.processList.addAll(list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.taskmnglist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);

		// Set Our Title Bar
		getWindow().setBackgroundDrawableResource(R.color.white);
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setVisibility(View.GONE);
		TextView txtMobiShield = (TextView) findViewById(R.id.txtMobiShield);
		txtMobiShield.setVisibility(View.GONE);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(getString(R.string.RUNNING_PROCESS_MNG));

		memoryText = (TextView) findViewById(R.id.ListMemoryText);
		// The memory figures are read only here, so they are not refreshed when the screen
		// resumes.
		long memSize = AppUtils.getAvailableMemory(ActivityTaskManager.this);

		String lblAvail = Formatter.formatFileSize(ActivityTaskManager.this,
				memSize);
		long memTotal = AppUtils.getTotalMemory();
		String lblTotal = Formatter.formatFileSize(ActivityTaskManager.this,
				memTotal);

		// MEMORY_INFO takes two arguments, available then total, each formatted by formatFileSize.
		String memoryInfo = String.format(getString(R.string.MEMORY_INFO),
				lblAvail, lblTotal);
		memoryText.setText(memoryInfo);

		listView = (ListView) findViewById(R.id.ListInstalledPkg);
		killButton = (Button) findViewById(R.id.btnUninstall);
		selectAllButton = (Button) findViewById(R.id.btnSelectAll);
		processList = new ArrayList();
		adapter = new TaskAdapter(ActivityTaskManager.this, getBaseContext(),
				processList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);
		killButton.setOnClickListener(killListener);
		selectAllButton.setOnClickListener(selectAllListener);
	}

	final void showProgressDialog() {
		progressDialog = new ProgressDialog(ActivityTaskManager.this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The dialog is shown before the list is hidden and the loader is started.
		showProgressDialog();
		listView.setVisibility(View.GONE);
		final Thread loadingThread = new TaskLoaderThread(
				ActivityTaskManager.this);
		loadingThread.start();

	}

}
