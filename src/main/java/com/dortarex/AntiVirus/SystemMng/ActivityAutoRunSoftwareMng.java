/*
 * Lists user apps that receive the boot-completed broadcast so the user can block them from
 * starting. onCreate binds an AutoRunAppAdapter to appList and creates the ScanDatabase. Each
 * onResume shows a non-cancelable dialog, hides the list and starts AutoRunLoadThread, which
 * refills appList from the package manager and the database and then messages handler.
 * blockAutoRun records a package in the same database.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.util.ArrayList;
import java.util.List;

public class ActivityAutoRunSoftwareMng extends Activity {
	TextView emptyText;
	List appList;
	AutoRunAppAdapter adapter;
	ListView listView;
	ScanDatabase database;
	ProgressDialog progressDialog;

	/**
	 * Opens the database, inserts the package and closes it. Returns true only for a positive row
	 * id, and false for any other id or any exception, including a null database after onDestroy.
	 */
	public final boolean blockAutoRun(String packageName) {
		try {
			database.open();
			long pos = database.insertAutorunApp(packageName);
			database.close();

			if (pos > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Called when an item in the list is selected.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AutoRunItemClickListener(this);

	Handler handler = new AutoRunHandler(this);

	View.OnClickListener clickListener = new AutoRunToggleListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set Our View
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.autorunapplist);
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
		txtTitle.setText(getString(R.string.AUTORUN_APP_MNG));

		// Loading App lit
		listView = (ListView) findViewById(R.id.ListInstalledPkg);
		emptyText = (TextView) findViewById(R.id.txtHaveNoAutoRun);
		appList = new ArrayList();

		adapter = new AutoRunAppAdapter(ActivityAutoRunSoftwareMng.this,
				getBaseContext(), appList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);

		// Only created here; blockAutoRun and AutoRunLoadThread each open and close it around
		// their own use.
		database = new ScanDatabase(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on, blockAutoRun returns false because the database reference is gone.
		database = null;
	}

	@Override
	protected void onResume() {
		progressDialog = new ProgressDialog(ActivityAutoRunSoftwareMng.this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The list stays hidden while AutoRunLoadThread rebuilds appList.
		listView.setVisibility(View.GONE);
		final Thread loadingThread = new AutoRunLoadThread(
				ActivityAutoRunSoftwareMng.this);
		loadingThread.start();

		super.onResume();

	}
}
