/*
 * Shows logged viruses and risky apps and lets the user delete, inspect or clear them. Each
 * onResume shows a progress dialog, hides the list and starts a LogLoadThread, which runs
 * makeViewList to refill the entries list that the adapter was built over. deleteItem copies the
 * chosen entry into fields. For an installed app it opens the system uninstall screen and leaves
 * the marking to the package-removed receiver, which is registered in onCreate and unregistered in
 * onDestroy. For a file it deletes the file directly, marks the row, logs the deletion and shows
 * the result.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the detected viruses and risky applications, with delete, details and clear actions.
 */
public class ActivityVirusLog extends Activity
{
	ProgressDialog progressDialog;
	/**
	 * A raw list: makeViewList adds only VirusLogEntry objects, and deleteItem casts back to that
	 * type.
	 */
	List entries = new ArrayList();
	View emptyView;
	VirusLogAdapter adapter;
	ListView listView;
	Handler handler = new VirusLogHandler(this);
	ScanDatabase database;

	// The entry being deleted or uninstalled; VirusLogPackageRemovedReceiver reads these
	int selectedPosition = -1;
	int rowId = -1;
	String packageName;
	int kind;
	String appName;
	String filePath;

	/**
	 * Each listener is built once, when the activity is created, and holds this activity.
	 */
	View.OnClickListener detailsClickListener = new LogItemClickListener(this);
	View.OnClickListener deleteClickListener = new ItemDeleteClickListener(this);
	DeleteLogClickListener deleteLogListener = new DeleteLogClickListener(this);
	private VirusLogPackageRemovedReceiver packageReceiver = new VirusLogPackageRemovedReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.viruslog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);

		getWindow().setBackgroundDrawableResource(R.color.white);
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setVisibility(View.GONE);
		TextView txtMobiShield = (TextView) findViewById(R.id.txtMobiShield);
		txtMobiShield.setVisibility(View.GONE);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(getString(R.string.VIEW_LOG));

		database = new ScanDatabase(this);
		emptyView = findViewById(R.id.textLogEmpty);
		listView = (ListView) findViewById(R.id.listVirusLog);
		adapter = new VirusLogAdapter(this, getBaseContext(), entries);
		listView.setAdapter(adapter);
		// Lets focusable views inside rows, such as the delete button, take focus and clicks
		// instead of the row taking them.
		listView.setItemsCanFocus(true);

		// Kept for the whole life of the screen: the system's uninstall screen pauses it
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
		// not match them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
		listView.setVisibility(View.GONE);
		new LogLoadThread(this).start();
	}

	@Override
	protected void onDestroy()
	{
		// Unregistered here and not in onPause, matching the registration in onCreate.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(R.string.CLEAR_LOG).setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.CLEAR_LOG)
			.setMessage(R.string.CLEAR_LOG_ASK)
			.setPositiveButton(R.string.OK, new ClearLogListener(this))
			.setNegativeButton(R.string.CANCEL, new DismissClickListener(this))
			.show();
		return true;
	}

	/**
	 * Fills entries from the virus log table; runs on LogLoadThread.
	 */
	final void makeViewList()
	{
		entries.clear();
		database.open();
		// Columns are read by position, so the query's column order must stay as used here; column
		// 4 is not read.
		Cursor cursor = database.queryVirtusInfo();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				VirusLogEntry entry = new VirusLogEntry();
				entry.setRowId(cursor.getInt(0));
				entry.setFileName(cursor.getString(1));
				entry.setFilePath(cursor.getString(2));
				entry.setTimestamp(cursor.getLong(3));
				entry.setDeleteFlag(cursor.getInt(5));
				entry.setVirusName(cursor.getString(6));
				entry.setPackageName(cursor.getString(7));
				entry.setType(cursor.getInt(8));
				entries.add(entry);
			}
			cursor.close();
		}
		database.close();
	}

	/**
	 * Uninstalls the entry's app, or deletes its file and logs the deletion.
	 */
	final void deleteItem(int position)
	{
		// The position must be inside entries, or get throws.
		VirusLogEntry entry = (VirusLogEntry) entries.get(position);
		rowId = entry.getRowId();
		packageName = entry.getPackageName();
		appName = entry.getFileName();
		filePath = entry.getFilePath();
		kind = entry.getType();

		// An app is marked and logged by VirusLogPackageRemovedReceiver once it is gone
		if (packageName != null && packageName.length() > 0)
		{
			AppUtils.uninstallPackage(this, packageName);
			return;
		}

		// delete returns false when the file is missing or cannot be removed; the row is then left
		// unmarked and unlogged, and only the failure message is shown.
		boolean deleted = AppUtils.deleteFile(filePath);
		// The database is opened only around these writes because makeViewList closes it after
		// loading.
		database.open();
		if (deleted)
		{
			database.setVirtusDeleteFlag(rowId, 1);
			OperateLogEntry log = new OperateLogEntry();
			log.setTime(new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(new Date()));
			// Type 5 with result 1 records a successful file deletion.
			log.setType(5);
			log.setName(appName);
			log.setPath(filePath);
			log.setResult(1);
			database.insertOperateLog(log);
		}
		database.close();

		if (deleted)
		{
			// The in-memory entry is marked as well, so the list updates without a reload.
			entry.setDeleteFlag(1);
			adapter.notifyDataSetChanged();
		}
		String message = String.format(getString(deleted ? R.string.delete_success : R.string.delete_fail), appName);
		// Type 1 gives only an OK button, and a null listener means OK just closes the dialog.
		AppUtils.showMessageDialog(this, getString(R.string.INFORMATION), message, 1, null);
	}
}
