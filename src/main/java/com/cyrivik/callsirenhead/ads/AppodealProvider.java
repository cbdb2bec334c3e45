package com.cyrivik.callsirenhead.ads;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

/**
 * Appodeal loads ads on its own. loadAd makes no request, ignores adId, and reports loaded at
 * once so callers carry on.
 */
public class AppodealProvider extends AdProvider {

    @Override
    public void loadAd(Activity activity, String adId) {
        listener.onInterstitialLoaded();
    }

    @Override
    public void showAd(Activity activity) {
        // Callbacks are registered only when an ad is ready, right after show, and only close is
        // forwarded. Without a loaded ad the listener is told at once that it closed, so the
        // caller carries on.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);

            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                }

                @Override
                public void onInterstitialShown() {
                }

                @Override
                public void onInterstitialShowFailed() {
                }

                @Override
                public void onInterstitialClicked() {
                }

                @Override
                public void onInterstitialClosed() {
                    listener.onInterstitialClosed();
                }

                @Override
                public void onInterstitialExpired() {
                }
            });
        } else {
            listener.onInterstitialClosed();
        }
    }
}
