/*
 * Shows the operation log in a list and clears it on request. onCreate sets up a custom title bar
 * and binds an OperateLogAdapter to the logItems list. Each onResume shows a progress dialog that
 * cannot be cancelled, hides the list and starts an OperateLogLoader, which runs readOperateLog
 * off the UI thread to refill that same list. The single menu item opens a confirmation dialog
 * whose OK button gets an OperateLogClearListener.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the operation log (scans, updates, deletions, trust changes) and clears it on request.
 */
public class ActivityOperateLog extends Activity
{
	ScanDatabase database;
	/**
	 * The adapter is built over this list object, so readOperateLog clears and refills it rather
	 * than assigning a new list.
	 */
	List<OperateLogEntry> logItems = new ArrayList<OperateLogEntry>();
	OperateLogAdapter adapter;
	ProgressDialog progressDialog;
	ListView logListView;
	Handler handler = new OperateLogHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, and setFeatureInt can only fill
		// the custom title after the content is set, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.operatelog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);

		getWindow().setBackgroundDrawableResource(R.color.white);
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setVisibility(View.GONE);
		TextView txtMobiShield = (TextView) findViewById(R.id.txtMobiShield);
		txtMobiShield.setVisibility(View.GONE);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(getString(R.string.VIEW_OPERATE_LOG));

		database = new ScanDatabase(this);
		logListView = (ListView) findViewById(R.id.listOperateLog);
		adapter = new OperateLogAdapter(this, getBaseContext(), logItems);
		logListView.setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A new dialog is made on every resume, because the log is reloaded each time the screen
		// returns.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The list stays hidden while the loader thread is still changing its contents.
		logListView.setVisibility(View.GONE);
		new OperateLogLoader(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// There is only one item, so onOptionsItemSelected does not check which item was chosen.
		menu.add(R.string.CLEAR_LOG).setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.CLEAR_LOG)
			.setMessage(R.string.CLEAR_OPERATE_LOG_ASK)
			.setPositiveButton(R.string.OK, new OperateLogClearListener(this))
			.setNegativeButton(R.string.CANCEL, new OperateLogNoOpListener(this))
			.show();
		return true;
	}

	/**
	 * Reads the log back in the columns insertOperateLog writes; runs on OperateLogLoader.
	 */
	final void readOperateLog()
	{
		// Clearing first keeps repeated resumes from adding the same rows twice.
		logItems.clear();
		database.open();
		Cursor cursor = database.queryOperateLog();
		// A null cursor leaves the list empty, and the database is still closed below.
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				OperateLogEntry log = new OperateLogEntry();
				// Columns are looked up by name, so their order in the query does not matter here.
				log.setRecordId(cursor.getInt(cursor.getColumnIndex("_id")));
				log.setTime(cursor.getString(cursor.getColumnIndex("operatetime")));
				log.setType(cursor.getInt(cursor.getColumnIndex("operatetype")));
				log.setCount(cursor.getInt(cursor.getColumnIndex("viruscount")));
				log.setVirusCount(cursor.getInt(cursor.getColumnIndex("dangerscount")));
				log.setName(cursor.getString(cursor.getColumnIndex("virusname")));
				log.setPath(cursor.getString(cursor.getColumnIndex("filename")));
				log.setResult(cursor.getInt(cursor.getColumnIndex("operatestatus")));
				logItems.add(log);
			}
			cursor.close();
		}
		database.close();
	}
}
