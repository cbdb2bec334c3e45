// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.ads.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * The interstitial's screen: its page in a WebView driven by InterstitialActivityWebViewClient.
 * Once the page has loaded the user closes the ad at once; a page that never finishes loading is
 * closed after LOAD_TIMEOUT_MS.
 */
public class InterstitialActivity extends Activity {
    static final String EXTRA_PLACEMENT_ID = "placementId";
    static final long LOAD_TIMEOUT_MS = 10000;

    /** Holds the pending load timeout; the client clears it when the page finishes. */
    final Handler loadTimeoutHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new InterstitialActivityWebViewClient(this));
        setContentView(webView);
        loadTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, LOAD_TIMEOUT_MS);
        webView.loadData("<html><body><h1>Ad</h1><p>"
                + TextUtils.htmlEncode(getIntent().getStringExtra(EXTRA_PLACEMENT_ID)) + "</p></body></html>", "text/html", "UTF-8");
    }

    /** The page-loaded step: the ad has been seen, and the user closes it. */
    static void onPageLoaded(InterstitialActivity activity) {
        activity.finish();
    }

    @Override
    public void finish() {
        super.finish();
        Interstitial.closed();
    }
}
