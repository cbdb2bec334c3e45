package com.cyrivik.callsirenhead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not part of the test run: Robolectric plays the host. It starts the
 * application and its launcher activity as Android does, runs the main looper, follows each
 * activity the app starts and prints each screen reached, until one waits for the user.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    private static final int IDLE_SECONDS = 30;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Screen: " + screen.getSimpleName());
            Robolectric.buildActivity(screen, next).setup();
            next = null;
            for (int second = 0; second < IDLE_SECONDS && next == null; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("Waiting for the user.");
    }
}
