package com.cyrivik.callsirenhead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyrivik.callsirenhead.utils.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the tests share: the host's part of running the main looper and following activities. */
final class TestSupport {

    private TestSupport() {
    }

    /** Saves a config the way LoadingActivity does, for the screens that read it back. */
    static void saveConfig(String json) {
        PreferencesHelper.write(RuntimeEnvironment.getApplication(), "PREFERENCES", json);
    }

    static void setPremium(boolean premium) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE)
                .edit().putBoolean("premium", premium).commit();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedName() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until condition holds, while background threads work (10 s at most). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
