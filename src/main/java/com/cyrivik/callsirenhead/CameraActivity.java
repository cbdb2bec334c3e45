/*
 * Plays a bundled video chosen by the caller name extra, and runs a camera preview once camera
 * permission is held. Ad settings are read as JSON from preferences. Their comma-separated network
 * and id lists are tried in order, and each load failure advances an index to the next pair,
 * separately for banners and interstitials. Ending the call, the video finishing, or Back shows
 * the interstitial at the current index. When ads are off, showing fails, or an interstitial
 * closes, a rate dialog appears, and either of its buttons closes the screen.
 */
package com.cyrivik.callsirenhead;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.cameraview.CameraView;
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

/**
 * Receives load, failure and close events from each ad provider it creates, through the listener
 * field set just before each load.
 */
public class CameraActivity extends Activity implements AdEventCallback {

    private CameraView cameraView;
    private VideoView videoView;
    private Uri videoUri;
    private ImageView endCallButton;
    private boolean cameraPermissionGranted = false;
    /**
     * One field per interstitial network. loadInterstitialAd replaces the field for the network it
     * loads, and showInterstitialAd later reads the same field by network name.
     */
    private AdProvider admobAd, startAppAd, appodealAd, appnextAd;
    private JsonEntity jsonEntity;
    /**
     * Positions in the parallel network and id arrays. Each failure callback advances its own
     * index, and each setup method resets it to zero.
     */
    private int interstitialIndex = 0, bannerIndex = 0;
    private RelativeLayout adContainer;
    /**
     * Parallel arrays from splitting the comma lists: entry i of the networks pairs with entry i
     * of the ids.
     */
    private String[] bannerNetworks, interstitialNetworks;
    private String[] bannerIds, interstitialIds;

    private void showRateDialog() {
        buildRateDialog();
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
                // Only the admob branch builds and sends its own request after creating the view.
                // The other providers' views are added to the container as returned.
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
     * An unknown network name goes straight to the failure callback, which tries the next pair at
     * once. This repeats until the index passes the end of the array, where the catch in
     * onInterstitialFailedToLoad stops it.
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
     * return null instead of throwing, which is why callers check jsonEntity for null.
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

    private void setupBannerAds() {

        // Reset so that a repeated setup starts again from the first banner pair.
        bannerIndex = 0;

        if (jsonEntity.isShowAds()) {
            if (jsonEntity.getBannerNetworks() != null && !jsonEntity.getBannerNetworks().equals("") &&
                    jsonEntity.getBannerIds() != null && !jsonEntity.getBannerIds().equals("")) {
                // For example, networks "admob,startapp" with ids "a,b" try admob with a first,
                // then startapp with b after a failure. If the lists differ in length, the chain
                // ends when the shorter one runs out.
                this.bannerNetworks = jsonEntity.getBannerNetworks().split(",");
                this.bannerIds = jsonEntity.getBannerIds().split(",");

                // split() drops trailing empty strings, so a value such as "," yields an empty
                // array. In that case index 0 throws and no banner is shown.
                try {
                    this.loadBannerAd(this.bannerNetworks[0], this.bannerIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        } else showRateDialog();

    }

    private void setupInterstitialAds() {

        // Reset so that a repeated setup starts again from the first interstitial pair.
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
        } else showRateDialog();

    }

    /**
     * Both buttons finish the screen, so this dialog is the last step of the flow. The positive
     * button first opens this package's store page through a market URI.
     */
    private void buildRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate app time!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("Thank you for use our app. Rate us to support.");
        builder.setPositiveButton("Get it", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(viewIntent);
                finish();

            }
        });

        builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        builder.show();

    }

    /**
     * Guards against starting the preview before permission is confirmed. It is reached from both
     * the grant callback and the already-granted path.
     */
    private void startCamera() {
        if (cameraPermissionGranted)
            cameraView.start();
    }

    /**
     * Uses the provider field filled by the latest load for that network. If that network was
     * never loaded, the field is null and the call throws, which every caller turns into the rate
     * dialog.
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

    /**
     * Shows the interstitial for the network at the current index, which is the last one whose
     * load was started. Callers catch any exception from this and show the rate dialog.
     */
    private void showNextAd() {

        // When ads are on but the interstitial lists were empty, interstitialNetworks is still
        // null, so the indexing here also throws and callers fall back to the rate dialog.
        if (this.jsonEntity != null && this.jsonEntity.isShowAds())
            this.showInterstitialAd(this.interstitialNetworks[this.interstitialIndex]);
        else showRateDialog();

    }

    /**
     * Nothing happens on load, because an interstitial is shown only on end call, video completion
     * or Back.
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
            // Pre-incremented so that the next pair is tried. Past the end, the index exception is
            // caught and no further banners are requested.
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
            // For example, with two networks, failures at index 0 and 1 move it to 2. From then
            // on showNextAd throws, and its callers show the rate dialog.
            this.interstitialIndex++;
            this.loadInterstitialAd(this.interstitialNetworks[this.interstitialIndex],
                    this.interstitialIds[this.interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // After an interstitial is dismissed the rate dialog follows, and either of its buttons
        // finishes the screen.
        showRateDialog();
    }

    public void setupEndCallButton() {

        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the ad or the dialog takes over the screen.
                videoView.stopPlayback();

                try {
                    showNextAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    showRateDialog();
                }

            }
        });

    }

    public void initViews() {

        videoView = findViewById(R.id.videoView);
        endCallButton = findViewById(R.id.btnEndCall);
        cameraView = findViewById(R.id.cameraView);
        adContainer = findViewById(R.id.relativeLayoutAd);

        String name = getIntent().getStringExtra("name");
        // Precondition: the name extra must be present, because a switch on a null String throws
        // NullPointerException. A name not listed here leaves videoUri unset.
        switch (name) {
            case "SIREN HEAD":
                // An android.resource URI built from the package and the numeric raw id lets
                // VideoView play the bundled file.
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.siren_head);
                break;
            case "HUGGY WUGGY":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.huggy_wuggy);
                break;
            case "CARTOON CAT":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.cartoon_cat);
                break;
            case "LAMP HEAD":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.lamp_head);
                break;
            case "DOLL":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.doll);
                break;
            case "SQUARE SOLDIER":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.square_soldier);
                break;
            case "SIREN HEAD 2":
                videoUri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + R.raw.siren_head_2);
                break;
        }

        videoView.setVideoURI(videoUri);
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                try {
                    // The video ending is handled the same way as pressing end call.
                    showNextAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    showRateDialog();
                }

            }
        });

        // Requested last, after the views are bound, because an already granted permission starts
        // cameraView at once.
        requestCameraPermission();

    }

    /**
     * Does not call super, so Back never closes the screen directly. It always goes through an
     * interstitial or the rate dialog, whose buttons finish the screen.
     */
    @Override
    public void onBackPressed() {

        try {
            this.showNextAd();
        } catch (Exception e) {
            e.printStackTrace();
            showRateDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_camera);

        // Must run before the ad setup below, because banner loading adds views to adContainer,
        // which initViews binds.
        this.initViews();
        this.setupEndCallButton();

        this.loadEntity();
        // A null entity, meaning nothing usable was stored, skips all ad setup, and showNextAd
        // then goes straight to the rate dialog.
        if (this.jsonEntity != null && this.jsonEntity.isShowAds()) {
            this.setupInterstitialAds();
            this.setupBannerAds();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the camera preview started in startCamera.
        cameraView.stop();
    }

    /**
     * *
     * Permissions request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the request code used in requestCameraPermission is handled. A denial leaves the
        // preview off while the video keeps playing.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // An empty result array means the request was cancelled, so it is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    cameraPermissionGranted = true;
                    startCamera();
                } else {
                    Log.e("Permission", "Denied");
                }
                break;
            default:
                break;
        }
    }

    public void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            cameraPermissionGranted = true;
            startCamera();
        }
    }

    /**
     * The request code sent by requestCameraPermission and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 2909;

}
