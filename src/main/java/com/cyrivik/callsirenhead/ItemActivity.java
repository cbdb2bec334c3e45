/*
 * Holds a caller's details from intent extras. Tapping the call button shows the current
 * interstitial, then opens the call screen with the same phone, name and premium extras. Ad
 * settings are read as JSON from preferences and split into ordered comma-separated network and id
 * lists, and each load failure advances to the next pair, separately for banners and
 * interstitials. If ads are off, none are configured, or showing throws, the tap opens the call
 * screen directly. Closing an interstitial also opens it.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrivik.callsirenhead.ads.AdEventCallback;
import com.cyrivik.callsirenhead.ads.AdMobProvider;
import com.cyrivik.callsirenhead.ads.AdProvider;
import com.cyrivik.callsirenhead.ads.AppnextProvider;
import com.cyrivik.callsirenhead.ads.AppodealProvider;
import com.cyrivik.callsirenhead.ads.StartAppProvider;
import com.cyrivik.callsirenhead.entity.JsonEntity;
import com.cyrivik.callsirenhead.utils.PreferencesHelper;

import java.lang.reflect.Type;

public class ItemActivity extends Activity implements AdEventCallback {

    /**
     * Copied from the extras in onCreate and passed on unchanged to the call screen.
     */
    private String phone, callerName;
    /**
     * Defaults to true when the extra is absent, the same default the call screen uses.
     */
    private boolean isPremium;
    private JsonEntity jsonEntity;
    private int interstitialIndex = 0, bannerIndex = 0;
    private RelativeLayout adContainer;
    private AdProvider admobAd;
    private AdProvider startAppAd;
    private AdProvider appodealAd;
    private AdProvider appnextAd;
    private String[] bannerNetworks, interstitialNetworks;
    private String[] bannerIds, interstitialIds;

    /**
     * finish removes this screen from the back stack, so Back from the call screen does not return
     * here.
     */
    private void startCallActivity() {

        Intent intent = new Intent(ItemActivity.this, CallActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("name", callerName);
        intent.putExtra("ispremium", isPremium);
        startActivity(intent);
        finish();

    }

    private void setupCallButton() {

        ImageView button = findViewById(R.id.imgButtonCall);
        button.setImageResource(R.drawable.button_call_en);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Any exception from the ad path, such as no interstitial network to show, is
                    // caught here and opens the call screen instead.
                    showNextAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    startCallActivity();
                }

            }
        });

    }

    /**
     * A network name not listed here adds no view and reports no failure, so the banner fallback
     * chain stops at that entry.
     */
    private void loadBannerAd(String network, String adId) {

        switch (network) {
            case "admob":
                AdMobProvider admobBanner = new AdMobProvider();
                admobBanner.listener = this;
                AdView adView = (AdView) admobBanner.createBannerView(this, adId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adContainer.addView(adView);
                break;
            case "startapp":
                StartAppProvider startAppBanner = new StartAppProvider();
                startAppBanner.listener = this;
                adContainer.addView(startAppBanner.createBannerView(this, adId));
                break;
            case "appnext":
                AppnextProvider appnextBanner = new AppnextProvider();
                appnextBanner.listener = this;
                adContainer.addView(appnextBanner.createBannerView(this, adId));
                break;
        }

    }

    /**
     * An unknown network name goes straight to the failure callback, which advances to the next
     * pair. This repeats until the index passes the end of the array and the exception is caught.
     */
    private void loadInterstitialAd(String network, String adId) {

        switch (network) {
            case "admob":
                admobAd = new AdMobProvider();
                admobAd.listener = this;
                admobAd.loadAd(this, adId);
                break;
            case "appodeal":
                appodealAd = new AppodealProvider();
                appodealAd.listener = this;
                appodealAd.loadAd(this, adId);
                break;
            case "startapp":
                startAppAd = new StartAppProvider();
                startAppAd.listener = this;
                startAppAd.loadAd(this, adId);
                break;
            case "appnext":
                appnextAd = new AppnextProvider();
                appnextAd.listener = this;
                appnextAd.loadAd(this, adId);
                break;
            default:
                onInterstitialFailedToLoad();
                break;
        }

    }

    /**
     * A parse exception falls back to a default entity. A null or empty stored string makes Gson
     * return null, which onCreate and showNextAd check for.
     */
    private void loadEntity() {

        Type jsonEntityType = new TypeToken<JsonEntity>() {
        }.getType();
        Gson gson = new Gson();
        try {
            this.jsonEntity = gson.fromJson(PreferencesHelper.readString(this, "PREFERENCES"),
                    jsonEntityType);
        } catch (Exception e) {
            this.jsonEntity = new JsonEntity();
        }

    }

    private void initBannerAds() {

        // Reset so that each setup starts from the first banner pair.
        bannerIndex = 0;

        if (jsonEntity.isShowAds()) {
            if (jsonEntity.getBannerNetworks() != null && !jsonEntity.getBannerNetworks().equals("") &&
                    jsonEntity.getBannerIds() != null && !jsonEntity.getBannerIds().equals("")) {
                // Entry i of the networks pairs with entry i of the ids. For example, networks
                // "admob,appnext" with ids "x,y" try admob with x, then appnext with y after a
                // failure.
                this.bannerNetworks = jsonEntity.getBannerNetworks().split(",");
                this.bannerIds = jsonEntity.getBannerIds().split(",");

                try {
                    // An empty network list throws at index 0, and no banner is shown.
                    this.loadBannerAd(this.bannerNetworks[0], this.bannerIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        } else startCallActivity();

    }

    private void initInterstitialAds() {

        // The reset matters because onInterstitialClosed runs this method again, restarting
        // loading from the first network.
        interstitialIndex = 0;

        if (jsonEntity.isShowAds()) {
            if (jsonEntity.getInterstitialNetworks() != null && !jsonEntity.getInterstitialNetworks().equals("") &&
                    jsonEntity.getInterstitialIds() != null && !jsonEntity.getInterstitialIds().equals("")) {
                this.interstitialNetworks = jsonEntity.getInterstitialNetworks().split(",");
                this.interstitialIds = jsonEntity.getInterstitialIds().split(",");

                try {
                    this.loadInterstitialAd(this.interstitialNetworks[0],
                            this.interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        } else startCallActivity();

    }

    /**
     * Reads the provider field that loadInterstitialAd filled for this network. If that network
     * was never loaded, the field is null and the call throws, and the button handler then opens
     * the call screen.
     */
    private void showInterstitialAd(String network) {

        switch (network) {
            case "admob":
                this.admobAd.showAd(this);
                break;
            case "appodeal":
                this.appodealAd.showAd(this);
                break;
            case "startapp":
                startAppAd.showAd(this);
                break;
            case "appnext":
                appnextAd.showAd(this);
                break;
        }

    }

    private void showNextAd() {

        // When ads are on but no interstitial lists were configured, interstitialNetworks is still
        // null, so the indexing here throws and the tap goes to the call screen.
        if (this.jsonEntity != null && this.jsonEntity.isShowAds())
            this.showInterstitialAd(this.interstitialNetworks[this.interstitialIndex]);
        else startCallActivity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets fullscreen

        setContentView(R.layout.activity_item);

        // The listener is attached before the extras are read, but it only reads phone, callerName
        // and isPremium when tapped, by which time onCreate has filled them.
        this.setupCallButton();

        this.phone = getIntent().getStringExtra("phone");
        this.callerName = getIntent().getStringExtra("name");
        this.isPremium = getIntent().getBooleanExtra("ispremium", true);

        // Must be bound before initBannerAds, which adds banner views to this container.
        this.adContainer = findViewById(R.id.relativeLayoutAd);

        this.loadEntity();
        // A null entity skips all ad setup, and a tap then opens the call screen directly through
        // showNextAd.
        if (this.jsonEntity != null && this.jsonEntity.isShowAds()) {
            this.initInterstitialAds();
            this.initBannerAds();
        }

    }

    /**
     * Nothing happens on load, because the interstitial is shown only when the call button is
     * tapped.
     */
    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

        try {
            // Moves to the next banner pair. Once past the end, the caught exception stops further
            // attempts.
            this.bannerIndex++;
            this.loadBannerAd(this.bannerNetworks[this.bannerIndex],
                    this.bannerIds[this.bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterstitialFailedToLoad() {

        try {
            // After the last interstitial network fails, the index passes the end, and a tap then
            // opens the call screen directly.
            this.interstitialIndex++;
            this.loadInterstitialAd(this.interstitialNetworks[this.interstitialIndex],
                    this.interstitialIds[this.interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterstitialClosed() {
        // The call screen opens once the interstitial is dismissed, and interstitial loading then
        // restarts from the first network.
        startCallActivity();
        this.initInterstitialAds();
    }

}
