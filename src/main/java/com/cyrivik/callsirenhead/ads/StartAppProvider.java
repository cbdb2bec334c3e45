/*
 * Adapts the StartApp SDK to AdProvider. loadAd initialises the SDK with the given id, creates a
 * new interstitial and loads it, reporting receipt or failure to the inherited listener. showAd
 * displays it only when it is ready and reports its hiding as a close. createBannerView returns a
 * standard banner whose load outcome goes to the same listener.
 */
package com.cyrivik.callsirenhead.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppProvider extends AdProvider {
    /**
     * Null until the first loadAd; each later loadAd replaces it with a new instance.
     */
    private StartAppAd startAppAd;

    @Override
    public void loadAd(Activity activity, String adId) {
        StartAppSDK.init(activity, adId, true);
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailedToLoad();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // startAppAd is created only in loadAd, so showAd must come after it. If the ad is not
        // ready nothing is shown and no close event follows.
        if (startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // Only hiding is forwarded. If the ad is not displayed, adNotDisplayed sends
                    // nothing, so a caller waiting for a close event gets none.
                    listener.onInterstitialClosed();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {

                }
            });
        }
    }

    public View createBannerView(Activity activity, String adUnitId) {
        // The banner path initialises the SDK itself, so it works even when loadAd never ran.
        StartAppSDK.init(activity, adUnitId, true);
        // A Banner is created and held as its BannerStandard supertype, then returned as a plain
        // View.
        BannerStandard banner = new Banner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onFailedToReceiveAd(View banner) {
                listener.onBannerFailedToLoad();
            }

            @Override
            public void onReceiveAd(View banner) {
                listener.onBannerLoaded();
            }

            // Impressions and clicks are not reported to the listener.
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });
        return banner;
    }
}
