/*
 * Checks that an AdMob interstitial loaded for a screen calls back in order, first loaded and then
 * closed once it is shown.
 */
package com.cyrivik.callsirenhead.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrivik.callsirenhead.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The AdMob interstitial as a screen uses it. */
@RunWith(AppTestRunner.class)
public class AdMobProviderTest {

    @Test
    public void anInterstitialShownFromItsLoadedCallbackShowsAndReportsItsClose() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final AdMobProvider admob = new AdMobProvider();
        // The listener field is set directly; showing the ad from inside the loaded callback is
        // the case under test.
        admob.listener = new AdEventCallback() {
            public void onInterstitialLoaded() {
                events.add("loaded");
                admob.showAd(activity);
            }

            public void onInterstitialFailedToLoad() {
                events.add("failed");
            }

            public void onInterstitialClosed() {
                events.add("closed");
            }

            // Banner callbacks are left empty because only the interstitial is loaded.
            public void onBannerLoaded() {
            }

            public void onBannerFailedToLoad() {
            }
        };
        admob.loadAd(activity, "interstitial-unit");
        ShadowLooper.idleMainLooper();
        // One run of the main looper must carry both the load and the close, with no failed event
        // in between.
        assertEquals("[loaded, closed]", events.toString());
    }
}
