package com.dortarex.AntiVirus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: the jobs run on threads, so the tests run the main looper until a condition holds. */
public final class TestWait {

    /** Runs the main looper until cond holds; fails after timeoutMs. */
    public static void waitUntil(long timeoutMs, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs the tasks queued on the main looper, so results that worker threads post arrive
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            // The condition is checked before the deadline, so one that holds exactly at timeout
            // still passes.
            if (System.currentTimeMillis() > end)
                fail("timed out");
            // Gives worker threads time to run between checks.
            Thread.sleep(20);
        }
    }

    /** Waits up to 10 s for the next activity that the app starts. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the one found is kept in
        // next[0] and not fetched again.
        waitUntil(10000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
