package com.dortarex.AntiVirus.Main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dortarex.AntiVirus.R;

/**
 * Launcher screen: shows the welcome layout, then WelcomeLaunchTask opens the main tabs.
 */
public class ActivityWelcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The welcome layout stays up for 2000 ms, then WelcomeLaunchTask runs on the looper of
        // the thread that called onCreate.
        new Handler().postDelayed(new WelcomeLaunchTask(this), 2000);
    }

}
