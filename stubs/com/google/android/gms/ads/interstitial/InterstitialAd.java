// Stand-in for the AdMob SDK (Google Mobile Ads): no ad server is reached; see README.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Any non-empty unit id loads here, request unused; the real SDK fetches ads.
 */
public class InterstitialAd extends FullScreenAd {

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (canLoad(adUnitId)) {
                    callback.onAdLoaded(new InterstitialAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError("No ad unit id."));
                }
            }
        });
    }
}
