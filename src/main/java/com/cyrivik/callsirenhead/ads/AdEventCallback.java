package com.cyrivik.callsirenhead.ads;

/**
 * Events the ad providers report to the screen that loads them.
 */
public interface AdEventCallback {
    void onInterstitialLoaded();

    void onInterstitialFailedToLoad();

    void onInterstitialClosed();

    void onBannerLoaded();

    void onBannerFailedToLoad();
}
