/*
 * Turns taps on the main menu list into actions chosen by row position, so the adapter's row order
 * must match cases 0–6. Rows 0 and 1 open the scan dialog with ScanType 1 and 0, and row 2 toggles
 * real-time monitoring. Rows 3 and 6 first check network availability. Row 6 starts an
 * UpdateThread unless VirusDbUpdater already reports an update running.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.CloudClient;

final class MobiShieldItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityMobiShield shield;
	
	MobiShieldItemClickListener(ActivityMobiShield shieldArg) {
		shield = shieldArg;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		Bundle bundle = null;
		
		// A position outside 0–6 matches no case and does nothing.
		switch(position) {
		case 0:
			intent = new Intent(shield, ActivityScanDialog.class);
			bundle = new Bundle();
			// The scan mode travels to ActivityScanDialog in the bundle under the key "ScanType":
			// 1 for this row, 0 for the next.
			bundle.putInt("ScanType", 1);
			intent.putExtras(bundle);
			shield.startActivity(intent);
			break;
		case 1:
			intent = new Intent(shield, ActivityScanDialog.class);
			bundle = new Bundle();
			bundle.putInt("ScanType", 0);
			intent.putExtras(bundle);
			shield.startActivity(intent);
			break;
		// 实时监控开关
		case 2:
			ActivityMobiShield.toggleMonitor(shield);
			break;
		// 云查杀
		case 3:
			if(CloudClient.isNetworkAvailable(shield)) {
				intent = new Intent(shield, ActivityCloudScanDialog.class);
				shield.startActivity(intent);
			} else {
				AppUtils.showMessageDialog(shield, shield.getString(R.string.WARNING), shield.getString(R.string.NETWORK_ERROR), 
					1, null);
			}
			break;
		// 病毒记录
		case 4:
			intent = new Intent(shield, ActivityVirusLog.class);
			shield.startActivity(intent);
			break;
		// 操作记录
		case 5:
			intent = new Intent(shield, ActivityOperateLog.class);
			shield.startActivity(intent);
			break;
		// 病毒库升级
		case 6:
			// The running flag is set by UpdateThread itself when run begins, and cleared when it
			// ends.
			if(VirusDbUpdater.getRunning()) {
				// 更新线程正在运行，提示用户
				Toast.makeText(shield, R.string.UPDATE_RUNNING, Toast.LENGTH_SHORT).show();
			} else if(CloudClient.isNetworkAvailable(shield)){
				// 更新线程未运行，启动更新线程
				Toast.makeText(shield, R.string.UPDATE_PROMPT, Toast.LENGTH_SHORT).show();
				(new UpdateThread(shield)).start();
			} else {
				// This no-network path uses showMessage, while the cloud-scan row uses
				// showMessageDialog for the same text.
				AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.WARNING), shield.getString(R.string.NETWORK_ERROR), 1, 2);
			}
			break;
		}
	}
}
