// Stand-in for the AdMob SDK (Google Mobile Ads): no ad server is reached; see README.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in's interstitial and app-open ads share. Events are posted to the main looper,
 * never delivered inside the call. Showing reports the ad shown, then dismissed, as if the user
 * closed it at once; an ad shows once.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /** A load needs an ad unit id and nothing else here. */
    public static boolean canLoad(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback target = callback;
        final boolean shownBefore = shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (shownBefore) {
                    target.onAdFailedToShowFullScreenContent(new AdError("The ad was already shown."));
                    return;
                }
                target.onAdShowedFullScreenContent();
                target.onAdDismissedFullScreenContent();
            }
        });
    }
}
