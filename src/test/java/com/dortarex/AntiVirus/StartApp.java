/*
 * Launches the app's LAUNCHER activity under Robolectric and advances the main looper three
 * seconds so the welcome screen's work can start the next activity. It then builds that activity
 * by hand from the recorded start intent, because Robolectric only records started activities and
 * does not run them. Finally it prints the activity's class name and every visible non-empty text
 * in its window, and saves the window as a PNG.
 */
package com.dortarex.AntiVirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: `mvn -q test -Dtest=StartApp`. Launches the manifest's
 * LAUNCHER activity, lets the welcome task run, prints the activity then showing and the texts on
 * its window, and writes target/start.png. Not a test: the plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no LAUNCHER activity,
        // and the next statement then throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> welcome =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(welcome, launch).setup();
        // idleFor moves the paused main looper's clock ahead three seconds, so work the welcome
        // screen posted up to three seconds ahead runs now. Anything scheduled later leaves
        // getNextStartedActivity returning null below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> shown =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(shown, next).setup().get();
        // Runs what the second activity posted during setup, so the printed texts and the picture
        // show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Showing: " + activity.getClass().getName());
        printTexts(root);

        // createBitmap needs a width and height above zero, so this relies on setup having laid
        // out the decor view. The NATIVE graphics mode on the class is what makes draw put real
        // pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. An invisible or gone view ends the walk for its whole
     * subtree, even for children that are VISIBLE themselves. Buttons are TextView subclasses, so
     * their labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
