/*
 * Drives a launch the way a device would. It resolves the launcher activity from the package
 * manager and sets it up, then lets 1.5 seconds of main-looper time pass. Next it builds whatever
 * activity the launcher started and screenshots both screens. That next activity is cast to
 * MainActivity, and its current tab index is printed.
 */
package com.fenrolin.tosharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenrolin.tosharing.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from its launcher under Robolectric, beside the
 * API stand-in, and writes a PNG of each screen it reaches under target/screens. Kept out of the
 * test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Prints the test server's address, read from a system property.
        System.out.println("API stand-in: " + System.getProperty("tosharing.host") + "/api/");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        report(splash, "launcher");

        // Advances the paused main looper's clock so the launcher's delayed tasks run. The
        // launcher has to start its next screen within this time, or next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs tasks queued while the main screen was set up, before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tab shown: " + main.getCurrentIndex() + " (home)");
        report(main, "main-home");
    }

    private static void report(Activity activity, String name) throws Exception {
        System.out.println("showing " + activity.getClass().getName() + " -> " + Screens.shot(activity, name));
    }
}
