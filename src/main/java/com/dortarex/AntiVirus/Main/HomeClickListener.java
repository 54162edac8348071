/*
 * Routes home-tab taps by view id. The scan button makes sure the scan engine is initialized, then
 * opens ActivityScanDialog with ScanType 0 in its extras. The about image asks ActivityHome for
 * dialog 0.
 */
package com.dortarex.AntiVirus.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortarex.AntiVirus.AntiVirus.ActivityScanDialog;
import com.dortarex.AntiVirus.AntiVirus.ScanEngine;
import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

final class HomeClickListener implements View.OnClickListener {

    private ActivityHome home;

    HomeClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainbutton:
                // Engine setup happens here, before the scan screen is started, and is skipped
                // once ScanEngine reports it is ready.
                if (!ScanEngine.isInitialized()) {
                    AppUtils.initScanEngine(home);
                }
                Intent intent = new Intent(home, ActivityScanDialog.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ScanType", 0);
                intent.putExtras(bundle);
                home.startActivity(intent);
                break;
            case R.id.imgAbout:
                // Id 0 is the only id that ActivityHome.onCreateDialog builds a dialog for.
                home.showDialog(0);
                break;
        }
    }
}
