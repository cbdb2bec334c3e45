/*
 * Forwards page-finished events from the WebView to its interstitial activity and keeps http(s)
 * navigation inside that same WebView.
 */
package com.appnext.ads.interstitial;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InterstitialActivityWebViewClient extends WebViewClient {
    final InterstitialActivity activity;

    InterstitialActivityWebViewClient(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Passing null clears every pending callback and message on this handler before the
        // activity is told the page loaded.
        this.activity.loadTimeoutHandler.removeCallbacksAndMessages(null);
        InterstitialActivity.onPageLoaded(this.activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        // The "http" prefix also matches https; such links load in this view, while other schemes
        // get the default handling.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
