package com.lordafen.yyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android's launcher does, with Robolectric playing Android, and prints the app's
 * log. Not a test (its name is outside the suite's patterns): README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Starts the manifest's launcher activity rather than naming GameActivity.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // Past the delayed login, then the activation report's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A real sleep, because the report is sent from a background thread the paused looper does
        // not drive; idle then delivers its posted answer.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log priorities start at VERBOSE = 2, so type 2 maps to 'V' and ERROR (6) maps to
            // 'E'.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag
                    + ": " + item.msg);
        }
    }
}
