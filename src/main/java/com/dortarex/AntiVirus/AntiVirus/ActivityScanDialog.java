/*
 * Runs one virus scan on a background ApplicationScanThread and shows its progress. The thread
 * reports through the ScanCallback methods, which post runnables to the handler so that views are
 * only touched on the UI thread. The database is opened in onCreate, handed to the thread, and
 * closed in onDestroy only after the thread has been stopped and joined. virusCount and riskCount
 * grow with each reported item until resetScanView sets them back to zero, and refreshScanView
 * writes the final counts to the operation log.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Progress screen of the full scan (ScanType 1) and the fast scan (ScanType 0).
 * The scan thread reports through ScanCallback; every callback is posted to the UI thread.
 */
public class ActivityScanDialog extends Activity implements ScanCallback {
	
	/**
	 * Static, so a later instance of this screen can stop and join a thread started by an earlier
	 * one.
	 */
	static ApplicationScanThread scanThread;
	
	boolean scanning = false;
	
	private int scanType = 0;
	private int virusCount = 0;
	private int riskCount = 0;
	private String scanTime = "";
	
	private ProgressBar progressBar;
	private TextView scanningFileNameView;
	private TextView virusCountView;
	private TextView filesCountView;
	private Button stopButton;
	
	private ScanDatabase database;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scandialog);
		progressBar = (ProgressBar)findViewById(R.id.progbarScan);
		scanningFileNameView = (TextView)findViewById(R.id.txtScanningFileName);
		virusCountView = (TextView)findViewById(R.id.txtVirusCount);
		filesCountView = (TextView)findViewById(R.id.txtFilesCount);
		stopButton = (Button)findViewById(R.id.btnStopScan);
		
		// A missing extra defaults to 0, the fast scan.
		scanType = getIntent().getIntExtra("ScanType", 0);
		((TextView)findViewById(R.id.txtScanType)).setText(1 == scanType ? R.string.FULL_SCAN : R.string.FAST_SCAN);
		stopButton.setText(R.string.RESCAN);
		stopButton.setOnClickListener(new ScanDialogRescanListener(this));
		
		database = new ScanDatabase(this);
		// Stays open for the whole life of the screen because the scan thread writes through it.
		database.open();
		resetScanView();
		restartScan();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread is stopped and waited for, so it never writes to a closed database.
		stopScanThread();
		// Drops updates the thread posted before it ended, so none of them run after the database
		// is closed.
		handler.removeCallbacksAndMessages(null);
		database.close();
	}
	
	private void stopScanThread() {
		scanning = false;
		if (null != scanThread) {
			// Clearing running and then calling join blocks the calling thread until the scan
			// thread's run method has returned.
			scanThread.running = false;
			try {
				scanThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts a new scan thread once the previous one has ended, dropping its pending updates.
	 */
	final void restartScan() {
		stopScanThread();
		// Discards progress posts from the old thread so they cannot reach the view during the new
		// run.
		handler.removeCallbacksAndMessages(null);
		scanThread = new ApplicationScanThread(this, this, getPackageManager(), database, scanType);
		scanThread.start();
	}
	
	final void showScanStarted() {
		scanning = true;
		// H prints the hour without a leading zero, so 5:09 in the morning is saved as "5:09"
		// after the date.
		scanTime = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(new Date());
		AppUtils.saveString(this, 0 == scanType ? "LastFastScanTime" : "LastFullScanTime", "DortaRex_AntiVirus", scanTime);
	}
	
	final void updateProgress(int total, int progress) {
		// The maximum is set before the progress because ProgressBar clamps progress to its
		// current maximum.
		progressBar.setMax(total);
		progressBar.setProgress(progress);
		// For example, progress 12 of total 40 shows "12/40".
		filesCountView.setText(progress + "/" + total);
	}
	
	final void showScanResult(String name, boolean virus, boolean risk) {
		scanningFileNameView.setText(name);
		if (virus) {
			virusCount++;
		}
		if (risk) {
			riskCount++;
		}
		// Shows viruses and risks together: 2 viruses and 1 risky app show "3".
		virusCountView.setText(String.valueOf(virusCount + riskCount));
	}
	
	/**
	 * The scan has ended normally: logs it and shows the result.
	 */
	final void refreshScanView() {
		scanning = false;
		// Only time, type and the two counts are set; the name and path fields keep their
		// defaults.
		OperateLogEntry log = new OperateLogEntry();
		log.setTime(scanTime);
		log.setType(scanType);
		log.setVirusCount(virusCount);
		log.setCount(riskCount);
		database.insertOperateLog(log);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With no findings there is one OK button; otherwise SCAN_END gets virusCount and
		// riskCount in that order, and the user can open the virus log.
		if (0 == virusCount && 0 == riskCount) {
			builder.setTitle(R.string.INFORMATION)
				.setMessage(R.string.SCAN_TIP0)
				.setPositiveButton(R.string.OK, new ScanDialogFinishListener(this));
		} else {
			builder.setTitle(R.string.WARNING)
				.setMessage(String.format(getString(R.string.SCAN_END), virusCount, riskCount))
				.setPositiveButton(R.string.VIEW_LOG, new OpenVirusLogListener(this))
				.setNegativeButton(R.string.CANCEL, new ScanDialogFinishListener(this));
		}
		// Not cancelable, so Back cannot dismiss the result without choosing a button.
		builder.setCancelable(false).show();
	}
	
	final void resetScanView() {
		virusCount = 0;
		riskCount = 0;
		progressBar.setProgress(0);
		scanningFileNameView.setText("");
		virusCountView.setText("0");
		filesCountView.setText("");
	}
	
	@Override
	public void onProgress(int total, int progress) {
		// Called on the scan thread; the Handler was created with this activity, on the UI thread,
		// so the posted runnable runs there.
		handler.post(new ScanProgressRunnable(this, total, progress));
	}
	
	@Override
	public void onItemFound(String item, boolean infected, boolean risky) {
		handler.post(new ScanMessageRunnable(this, item, infected, risky));
	}
	
	@Override
	public void onStarted() {
		handler.post(new ScanStartRunnable(this));
	}
	
	@Override
	public void onFinished() {
		handler.post(new ScanRefreshRunnable(this));
	}
}
