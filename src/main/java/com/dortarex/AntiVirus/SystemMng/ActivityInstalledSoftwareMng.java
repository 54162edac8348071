/*
 * Lists installed non-system apps so the user can select and uninstall them. onCreate binds an
 * InstalledAppAdapter to appList and attaches item-click, long-click and button listeners, each
 * built with this activity. Every onResume shows a non-cancelable dialog, hides the list and
 * starts InstalledAppLoaderThread. loadInstalledApps rebuilds appList and empties
 * selectedPackages. handler and checkListener are package-private so that helper classes in this
 * package can use them.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityInstalledSoftwareMng extends Activity {
	List appList;
	InstalledAppAdapter adapter;
	ListView listView;
	private Button uninstallButton;
	/**
	 * Packages the user has checked. loadInstalledApps clears it on every reload, so no selection
	 * survives a rebuilt list.
	 */
	Set selectedPackages = new HashSet();
	ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new UninstallSelectedListener(this);

	/**
	 * Called when an item in the list is selected.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new InstalledAppItemClickListener(this);

	/**
	 * Called when an item in the list is long-pressed.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new InstalledAppLongClickListener(this);

	Handler handler = new InstalledAppHandler(this);

	CompoundButton.OnCheckedChangeListener checkListener = new InstalledAppCheckListener(this);

	// Collects the installed user (non-system) applications
	@SuppressWarnings("unchecked")
	static void loadInstalledApps(ActivityInstalledSoftwareMng activity) {
		// The list and the selection are emptied together, so a selection never refers to rows
		// from an earlier load.
		activity.appList.clear();
		activity.selectedPackages.clear();
		PackageManager packageManager = activity.getPackageManager();

		List list = new ArrayList();
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);

			String name = packageInfo.applicationInfo.loadLabel(
					packageManager).toString();
			String packageName = packageInfo.packageName;
			String versionName = packageInfo.versionName;
			Drawable icon = packageInfo.applicationInfo
					.loadIcon(packageManager);
			int userApp = 0;

			// An app counts as a user app when FLAG_SYSTEM is clear. Label and icon are loaded
			// above for every package, but only user apps are added.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userApp = 1;
			}

			if (userApp == 1) {

				// get App Size
				String aPath = packageInfo.applicationInfo.sourceDir;
				long aLength = new File(aPath).length();
				int appSize;
				// Whole kilobytes by integer division with a minimum of 1: 2048 bytes gives 2K,
				// and 500 bytes gives 1K.
				if (aLength < 1024) {
					appSize = 1;
				} else {
					appSize = (int) aLength / 1024;
				}

				AppInfo appInfo = new AppInfo();
				appInfo.setIcon(icon);
				appInfo.setName(name);
				appInfo.setPackageName(packageName);
				appInfo.setSize(appSize + "K");
				appInfo.setVersion(activity.getString(R.string.VERSION)
						+ versionName);
				list.add(appInfo);
			}
		}

		// Entries are collected in a local list and sorted first, so appList gets them in a single
		// addAll, already in InstalledAppNameComparator order.
		Collections.sort(list, new InstalledAppNameComparator(activity));
		activity.appList.addAll(list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.packagelist);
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
		txtTitle.setText(getString(R.string.INSTALLED_APP_MNG));

		listView = (ListView) findViewById(R.id.ListInstalledPkg);
		uninstallButton = (Button) findViewById(R.id.btnUninstall);
		appList = new ArrayList();
		adapter = new InstalledAppAdapter(ActivityInstalledSoftwareMng.this,
				getBaseContext(), appList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);
		listView.setOnItemLongClickListener(longClickListener);
		uninstallButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		progressDialog = new ProgressDialog(
				ActivityInstalledSoftwareMng.this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The list is hidden until the loader's results are shown; super.onResume runs after the
		// thread has started.
		listView.setVisibility(View.GONE);
		final Thread loadingThread = new InstalledAppLoaderThread(
				ActivityInstalledSoftwareMng.this);
		loadingThread.start();
		super.onResume();

	}
}
