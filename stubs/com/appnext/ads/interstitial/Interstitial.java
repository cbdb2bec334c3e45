// Stand-in for the Appnext ads SDK: no ad server is reached; see README.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * An interstitial for one placement. loadAd reports on the main looper, to the callbacks set by
 * then: a placement id is all a load needs here. showAd opens InterstitialActivity once; when it
 * finishes, OnAdClosed fires.
 */
public class Interstitial {
    /** The interstitial whose InterstitialActivity is open. */
    static Interstitial showing;

    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId != null && !placementId.isEmpty()) {
                    loaded = true;
                    onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC_ONLY);
                } else {
                    onAdError.adError("No placement id.");
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, InterstitialActivity.class)
                .putExtra(InterstitialActivity.EXTRA_PLACEMENT_ID, placementId));
    }

    /** Called once the ad's activity finishes. */
    static void closed() {
        Interstitial closing = showing;
        showing = null;
        if (closing != null && closing.onAdClosed != null) {
            closing.onAdClosed.onAdClosed();
        }
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }
}
