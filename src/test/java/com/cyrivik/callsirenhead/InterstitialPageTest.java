/*
 * Follows a tap on the character screen's Call button into the Appnext interstitial and checks its
 * WebView. With appnext as the only interstitial network, the tap starts InterstitialActivity
 * instead of the call screen. The test launches that activity, takes the WebView at the root of
 * its content and drives that view's WebViewClient directly. A finished page must clear the load
 * timeout, close the ad and open CallActivity.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStarted;
import static com.cyrivik.callsirenhead.TestSupport.nextStartedName;
import static com.cyrivik.callsirenhead.TestSupport.saveConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appnext.ads.interstitial.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The Appnext interstitial's page, reached from the character screen's Call button. */
@RunWith(AppTestRunner.class)
public class InterstitialPageTest {

    @Test
    public void clientKeepsWebLinksInTheViewAndPageFinishedClearsTheTimeout() {
        saveConfig("{\"showAds\":true,\"interstitialNetworks\":\"appnext\",\"interstitialIds\":\"placement\"}");
        ItemActivity item = launch(ItemActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ItemActivity.class).putExtra("name", "DOLL").putExtra("phone", "1"));
        // Idling lets the interstitial load before the tap, so the tap shows it rather than
        // opening the call screen.
        idle();
        item.findViewById(R.id.imgButtonCall).performClick();
        Intent shown = nextStarted();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        InterstitialActivity ad = launch(InterstitialActivity.class, shown);
        WebView page = (WebView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadowPage = shadowOf(page);
        WebViewClient client = shadowPage.getWebViewClient();

        // For an https link the client returns true and loads it into the same view. For a market
        // link it returns false and leaves the last loaded address unchanged.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.com/offer"));
        assertEquals("https://example.com/offer", shadowPage.getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(page, "market://details?id=com.example"));
        assertEquals("https://example.com/offer", shadowPage.getLastLoadedUrl());

        // Before the page finishes, the activity's private timeout Handler still holds a pending
        // message or callback.
        Handler timeout = ReflectionHelpers.getField(ad, "loadTimeoutHandler");
        assertTrue(timeout.hasMessagesOrCallbacks());
        client.onPageFinished(page, shadowPage.getLastLoadedUrl());
        assertFalse(timeout.hasMessagesOrCallbacks());
        assertTrue("closed once the page was seen", ad.isFinishing());
        assertEquals(CallActivity.class.getName(), nextStartedName());
    }
}
