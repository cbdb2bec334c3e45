/*
 * Adapts Appnext interstitials and banners to AdProvider. loadAd initialises the SDK, starts
 * loading a new interstitial for the given placement, and attaches error, load and close callbacks
 * that relay to the inherited listener. showAd shows the interstitial only once it has finished
 * loading. createBannerView returns a configured banner whose load outcome goes to the same
 * listener.
 */
package com.cyrivik.callsirenhead.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextProvider extends AdProvider {

    private Interstitial interstitial;

    @Override
    public void loadAd(Activity activity, String adId) {
        Appnext.init(activity);

        // Each call replaces the previous interstitial, so showAd always works on the one created
        // last.
        interstitial = new Interstitial(activity, adId);
        interstitial.loadAd();
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // The error text is dropped; the listener only learns that the load failed.
                listener.onInterstitialFailedToLoad();
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                listener.onInterstitialLoaded();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // If loadAd never ran or the ad is still loading, nothing is shown and no close event is
        // sent.
        if (interstitial != null) {
            if (interstitial.isAdLoaded()) {
                interstitial.showAd();
            }
        }
    }

    /**
     * Sets placement and size only; loading the banner and adding it to a layout are left to the
     * caller.
     */
    public View createBannerView(Activity activity, String adUnitId) {
        BannerView banner = new BannerView(activity);
        banner.setPlacementId(adUnitId);
        banner.setBannerSize(BannerSize.BANNER);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                // The superclass method is called first so BannerListener's own handling still
                // runs before the event is forwarded.
                super.onAdLoaded(bannerID, creativeType);
                listener.onBannerLoaded();
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                listener.onBannerFailedToLoad();
            }
        });

        return banner;
    }
}
