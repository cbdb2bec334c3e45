/*
 * Sets a static instance, initializes Mobile Ads, then creates the app open ad manager, which
 * registers its own lifecycle callbacks.
 */
package com.cyrivik.callsirenhead;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

public class BaseApp extends MultiDexApplication {

    public static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this);
        new AppOpenManager(this);
    }

}
