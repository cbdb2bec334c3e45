/*
 * Checks the app-open ad across one trip to the background. The ad must be loaded once the first
 * activity reaches the foreground, shown only when the app comes back, and loaded again after that
 * showing. The test finds the app's AppOpenManager among the application's lifecycle callbacks,
 * steps an activity through stop and start, and reads both the manager's availability and its log.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app-open ad on return to the app. A class of its own: ProcessLifecycleOwner counts started
 * activities process-wide, so it needs a JVM where no other test has started any.
 */
@RunWith(AppTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void appOpenAdLoadsOnStartShowsOnReturnAndLoadsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is found by type in the application's private callback list. The last match
        // wins, and if there is none the first assertion fails on a null manager.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        AppOpenManager manager = null;
        for (Object callback : callbacks) {
            if (callback instanceof AppOpenManager) {
                manager = (AppOpenManager) callback;
            }
        }
        ActivityController<PrivacyPolicyActivity> screen =
                Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        idle();
        assertTrue("loaded when the app came to the foreground", manager.isAdAvailable());
        assertFalse(logged("Will show ad."));

        screen.pause().stop();
        // ProcessLifecycleOwner reports the move to the background after a delay, so the looper
        // runs for a second before the activity starts again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.start().resume();
        assertTrue("shown on return", logged("Will show ad."));
        idle();
        assertTrue("loaded again after it was dismissed", manager.isAdAvailable());
    }

    /**
     * True when any message logged under the AppOpenManager tag equals message exactly.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
