/*
 * Sets up Appodeal, requests an app-open ad, and moves on to PrivacyPolicyActivity 1.5 seconds
 * after the ad is dismissed or fails to load or show. The load callback stores the ad and calls
 * showOpenAd, which attaches a FullScreenContentCallback before showing it. On dismissal that
 * callback clears openAd and the static isAdShowing flag. If an ad is already showing or none is
 * loaded, showOpenAd goes straight to the delayed move.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class SplashScreenActivity extends Activity {

    /**
     * Null until onAdLoaded; isAdLoaded tests only this reference.
     */
    private AppOpenAd openAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime;
    /**
     * Static, so it is shared by every instance of this activity while an ad is on screen.
     */
    private static boolean isAdShowing = false;


    private void openPrivacyPolicy() {

        // The Handler binds to the calling thread's looper; the 1500 ms delay keeps the splash
        // visible before the next screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // open next activity
                Intent intent = new Intent(SplashScreenActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    public boolean isAdLoaded() {
        return openAd != null;
    }

    public void showOpenAd() {

        // Prevents a second show while one is on screen; with no loaded ad the user still moves
        // on.
        if (!isAdShowing && isAdLoaded()) {

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdLoaded() returns false.
                    openAd = null;
                    isAdShowing = false;
                    openPrivacyPolicy();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A show failure still moves on, so the user is never left on the splash.
                    openPrivacyPolicy();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            };

            openAd.setFullScreenContentCallback(fullScreenContentCallback);
            openAd.show(this);
        } else {

            openPrivacyPolicy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        Appodeal.disableLocationPermissionCheck();
        // ad types bitmask
        Appodeal.initialize(this, getString(R.string.appodeal_id), 3);

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    openAd = ad;
                    loadTime = (new Date()).getTime();
                    System.out.println("LOAD OPEN AD");
                    // Shows as soon as the load succeeds; no separate show trigger exists.
                    showOpenAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("ERROR OPEN AD");
                    // A failed load moves on through the same delayed path.
                    openPrivacyPolicy();
                }
            };

        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a portrait app-open ad; the result arrives in loadCallback.
        AppOpenAd.load(this, AdConfig.adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
}
