/*
 * Leaves the welcome screen. It starts ActivityMain and then finishes ActivityWelcome, so pressing
 * back does not return to the welcome screen.
 */
package com.dortarex.AntiVirus.Main;

import android.content.Intent;

final class WelcomeLaunchTask implements Runnable {

    private ActivityWelcome welcome;

    WelcomeLaunchTask(ActivityWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(welcome, ActivityMain.class);
        welcome.startActivity(intent);
        welcome.finish();
    }
}
