// Stand-in for the Appodeal ads SDK: no ad server is reached; see README.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Caches an interstitial by itself once initialised for it, and again after each one closes: an
 * app key is all a load needs here. Events are posted to the main looper. Showing a loaded ad
 * reports it shown, then closed, as if the user closed it at once.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 1;

    private static String appKey;
    private static boolean interstitialLoaded;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        if ((adTypes & INTERSTITIAL) != 0) {
            Appodeal.appKey = appKey;
            cacheInterstitial();
        }
    }

    private static void cacheInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                interstitialLoaded = appKey != null && !appKey.isEmpty();
                if (interstitialCallbacks == null) {
                    return;
                }
                if (interstitialLoaded) {
                    interstitialCallbacks.onInterstitialLoaded(false);
                } else {
                    interstitialCallbacks.onInterstitialFailedToLoad();
                }
            }
        });
    }

    public static boolean isLoaded(int adTypes) {
        return (adTypes & INTERSTITIAL) != 0 && interstitialLoaded;
    }

    public static boolean show(Activity activity, int adTypes) {
        if (!isLoaded(adTypes)) {
            return false;
        }
        interstitialLoaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShown();
                    interstitialCallbacks.onInterstitialClosed();
                }
                cacheInterstitial();
            }
        });
        return true;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
