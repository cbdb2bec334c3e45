/*
 * Covers the launch path. The splash screen loads and shows its app-open ad, or goes on when the
 * load fails, then opens the consent screen 1.5 s later and finishes. Accepting consent opens the
 * paywall. The tests read the splash's private loadTime to tell whether a load completed.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStartedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Launch: the splash with its app-open ad, then the consent screen. */
@RunWith(AppTestRunner.class)
public class LaunchTest {
    /**
     * AdConfig.adUnitId is static and outlives each test, so its value is kept here and put back
     * after every test, including the one that blanks it.
     */
    private final String adUnitId = AdConfig.adUnitId;

    @After
    public void restoreAdUnit() {
        AdConfig.adUnitId = adUnitId;
    }

    private static void assertConsentOpensOneAndAHalfSecondsLater(SplashScreenActivity splash) {
        // Nothing at 1400 ms and the consent screen by 1500 ms pin the delay to 1.5 s within 100
        // ms.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(nextStartedName());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStartedName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsTheOpenAdAndOpensConsentOneAndAHalfSecondsAfterItCloses() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        idle();
        assertTrue("an ad was loaded", (long) ReflectionHelpers.getField(splash, "loadTime") > 0);
        assertFalse("and shown and closed", splash.isAdLoaded());
        assertConsentOpensOneAndAHalfSecondsLater(splash);
    }

    @Test
    public void splashGoesOnToConsentWhenTheOpenAdFailsToLoad() {
        // An empty unit id makes the load fail, so loadTime keeps its initial 0.
        AdConfig.adUnitId = "";
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        idle();
        assertEquals(0L, (long) ReflectionHelpers.getField(splash, "loadTime"));
        assertConsentOpensOneAndAHalfSecondsLater(splash);
    }

    @Test
    public void acceptOnConsentOpensThePaywallAndFinishes() {
        PrivacyPolicyActivity consent = launch(PrivacyPolicyActivity.class, null);
        consent.findViewById(R.id.accept).performClick();
        assertEquals(SuscribeActivity.class.getName(), nextStartedName());
        assertTrue(consent.isFinishing());
    }
}
