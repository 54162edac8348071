/*
 * Prompt shown for a detected file or installed package, with one button to uninstall and one to
 * ignore. The text depends on the extras: with no package name it names the file and virus, with
 * virus name "danger" it shows the risky-app tip, and otherwise it shows the virus tip. A
 * package-removed receiver is registered for the whole life of the activity.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.ScanDatabase;

//实时监控提示卸载接口
public class ActivityMonitorPrompt extends Activity {
	
	/**
	 * Database row id of the detection, taken from the Mobi_VirusRowID extra.
	 */
	long rowId = 0;
	
	private TextView promptText;
	private Button uninstallButton;
	private Button ignoreButton;
	
	String pkgName = "";
	String fileName = "";
	String filePath = "";
	boolean isDangerous = false;
	String virusName = "";
	
	private BroadcastReceiver removeReceiver = new PackageRemovedReceiver(this);

	ScanDatabase virusDatabase;//数据库接口
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		w.requestFeature(Window.FEATURE_LEFT_ICON);	
		setContentView(R.layout.monitor_tip);
		w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.mobishield);	

		virusDatabase = new ScanDatabase(this);
		virusDatabase.open();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			rowId = bundle.getLong("Mobi_VirusRowID");
			pkgName = bundle.getString("Mobi_pakgname");//程序完整名
			fileName = bundle.getString("Mobi_filename");//程序名
			filePath = bundle.getString("Mobi_filepath");//所在路径，没有为空
			virusName = bundle.getString("Mobi_virusname");//病毒名
		}
		
		promptText = (TextView) findViewById(R.id.prompt_Text);
		
		uninstallButton = (Button) findViewById(R.id.uninstallok);
		ignoreButton = (Button) findViewById(R.id.ignor_cancel);
		
		String message = "";
		// With no extras, pkgName stays empty, so the file prompt is used.
		if (pkgName.equals("")){
			message = String.format(getString(R.string.MonitorFtip), fileName, virusName);
			isDangerous = false;
		}
		else
		{
			if (virusName.equals("danger")){
				//高危软件安装
				message = String.format(getString(R.string.APP_MONITOR_DANGER_TIP), fileName);
			}
			else
			{
				//病毒软件安装
				message = String.format(getString(R.string.Monitortip), fileName, virusName);
			}
			// Set for both package prompts, the risky app and the virus.
			isDangerous = true;
		}
		promptText.setText(message);
		

		
		uninstallButton.setOnClickListener(new MonitorPromptClickListener(this));
		ignoreButton.setOnClickListener(new FinishClickListener(this));
		

		// The "package" data scheme is required, because removal broadcasts carry the package as a
		// URI.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(removeReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		virusDatabase.close();
		// Pairs with the registration at the end of onCreate.
		unregisterReceiver(removeReceiver);
	}

}
