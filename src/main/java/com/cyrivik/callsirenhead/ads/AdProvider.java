package com.cyrivik.callsirenhead.ads;

import android.app.Activity;

/**
 * Common shape for the ad networks. Subclasses report load and close events through listener
 * without a null check, so it must be set before loadAd.
 */
public abstract class AdProvider {
    public AdEventCallback listener = null;

    public abstract void loadAd(Activity activity, String adId);

    public abstract void showAd(Activity activity);
}
