/*
 * Adapts Google Mobile Ads interstitials and banners to the AdProvider contract, reporting load
 * results and closes through the inherited listener. loadAd requests an interstitial and keeps it
 * once it loads. showAd displays it if one is held, and the full-screen callback clears it after
 * it is shown or fails to show, so each loaded ad is shown at most once. createBannerView builds a
 * smart banner whose load outcome also goes to the listener.
 */
package com.cyrivik.callsirenhead.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobProvider extends AdProvider {
    /**
     * Null until a load succeeds, and null again after the ad is shown or fails to show; showAd
     * reads null as nothing to show.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void loadAd(Activity activity, String adId) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adId, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is stored and its callback set before the listener is told, so a
                        // showAd call made directly from onInterstitialLoaded shows it.
                        AdMobProvider.this.interstitialAd = interstitialAd;
                        AdMobProvider.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onInterstitialClosed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdMobProvider.this.interstitialAd = null;
                                // A failed show is reported as a close, so the caller carries on
                                // as if the ad had ended.
                                listener.onInterstitialClosed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown because an AdMob interstitial can be shown
                                // only once. The next one needs another loadAd.
                                AdMobProvider.this.interstitialAd = null;

                            }
                        });
                        listener.onInterstitialLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only a bare failure event is sent; the LoadAdError details are dropped.
                        listener.onInterstitialFailedToLoad();
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        // With no ad held nothing happens and no close event follows, so a caller waiting for
        // onInterstitialClosed must also handle this case.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Returns a banner with size and unit id set but no ad request made; the caller must load it
     * and add it to a layout, and listener must be set before the result arrives.
     */
    public View createBannerView(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listener.onBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                listener.onBannerFailedToLoad();
            }
        });
        return adView;
    }
}
