/*
 * Shows a loading screen that fetches a remote JSON config, saves it, may show a cross-promotion
 * panel, then tries to show one interstitial ad before handing over to MainActivity. onCreate sets
 * up the ad SDKs and, unless a tun0 or ppp0 interface is up, runs ConfigFetchTask on a URL decoded
 * from string resources. Its onPostExecute stores the config in preferences for MainActivity and
 * then either shows the promo panel or calls applyConfig. applyConfig loads the first interstitial
 * network, and each failed load moves networkIndex to the next name and id pair; running past the
 * end goes to MainActivity. The first successful load shows the ad after SPLASH_DELAY_MS, and
 * closing it goes to MainActivity.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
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
import com.cyrivik.callsirenhead.utils.UrlDecoder;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoadingActivity extends Activity implements AdEventCallback {
    
    /**
     * Milliseconds between the first loaded interstitial and its display; passed to
     * DelayedStartTask as its only parameter.
     */
    private static final Integer SPLASH_DELAY_MS = 2000;
    /**
     * The loading frame, hidden while the cross-promo panel is up; applyConfig makes the same view
     * visible again.
     */
    private RelativeLayout frameLayout;
    
    /**
     * Assigned on the AsyncTask background thread; the rest of the flow works on the entity passed
     * to onPostExecute.
     */
    private JsonEntity config;
    /**
     * Parallel to networkNames: index i of one pairs with index i of the other, so both are read
     * with the same networkIndex.
     */
    private String[] networkIds;
    private String[] networkNames;
    /**
     * Index of the network currently loading. DelayedStartTask reads it at show time to pick the
     * provider, so it does not change after a load succeeds.
     */
    private int networkIndex = 0;
    /**
     * True until the first onInterstitialLoaded, so the delayed show is scheduled only once.
     */
    private boolean delayStarted = true;
    /**
     * One field per network, so the provider created in loadNetwork can still be reached by
     * showNetwork under the same name; a field stays null until its network has been loaded.
     */
    private AdProvider admobAd, appodealAd, appnextAd, startAppAd;

    /**
     * Collects the names of interfaces that are up and reports true only if one of them is exactly
     * tun0 or ppp0, so a name such as tun1 does not count. If enumeration throws, only the names
     * added before the exception are checked, which can be none, giving false.
     */
    public static boolean isVpnConnected() {
        List<String> networkList = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    networkList.add(networkInterface.getName());
                }
            }
        } catch (Exception exception) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    /// load ads
    private void loadNetwork(String network, String id) {

        // Each network keeps its own provider field so showNetwork can find the one loaded under
        // the same name. An unrecognised name counts as a failed load, so the next one is tried.
        switch (network) {
            case "admob":
                admobAd = new AdMobProvider();
                // Setting the listener sends this provider's result to onInterstitialLoaded or
                // onInterstitialFailedToLoad of this activity, which drive the rest of the chain.
                admobAd.listener = this;
                admobAd.loadAd(LoadingActivity.this, id);
                break;

            case "appnext":
                appnextAd = new AppnextProvider();
                appnextAd.listener = this;
                appnextAd.loadAd(LoadingActivity.this, id);
                break;

            case "startapp":
                startAppAd = new StartAppProvider();
                startAppAd.listener = this;
                startAppAd.loadAd(LoadingActivity.this, id);
                break;

            case "appodeal":
                appodealAd = new AppodealProvider();
                appodealAd.listener = this;
                appodealAd.loadAd(LoadingActivity.this, id);
                break;

            default:
                // This advances networkIndex, so for networks "foo,admob" the unknown foo is
                // skipped and admob at index 1 is loaded.
                onInterstitialFailedToLoad();
                break;
        }
    }

    /// apply config
    private void applyConfig(JsonEntity entity) {
        // Needed on the cross-promo path, where onPostExecute hid this frame before the panel was
        // closed.
        RelativeLayout frameLoading = findViewById(R.id.frameLoading);
        frameLoading.setVisibility(View.VISIBLE);


        ProgressBar progressBar = findViewById(R.id.progressBar1);

        // A null config (failed fetch), a disabled one or one without interstitial networks and
        // ids skips ads and goes straight to MainActivity.
        if (entity != null && entity.isShowAds()) {

            if (entity.getInterstitialNetworks() != null && !entity.getInterstitialNetworks().equals("") &&
                    entity.getInterstitialIds() != null && !entity.getInterstitialIds().equals("")) {

                // split does not trim, so "admob, appnext" yields " appnext", which matches no
                // case and is skipped as a failed load.
                networkNames = entity.getInterstitialNetworks().split(",");
                networkIds = entity.getInterstitialIds().split(",");


                // Only the first network is loaded here; onInterstitialFailedToLoad moves on to
                // the rest. split drops trailing empty strings, so a value such as "," gives an
                // empty array and index 0 falls into goToMain.
                try {

                    loadNetwork(networkNames[0], networkIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    goToMain();
                }
            } else {
                goToMain();
            }

        } else {
            goToMain();
        }
    }

    /// show network
    private void showNetwork(String network) {
        // Called on the UI thread with the name whose load succeeded, so the matching field was
        // set by loadNetwork; a name that matches no case shows nothing.
        switch (network) {
            case "admob":
                admobAd.showAd(LoadingActivity.this);
                break;

            case "appnext":
                appnextAd.showAd(LoadingActivity.this);
                break;

            case "startapp":
                startAppAd.showAd(LoadingActivity.this);
                break;

            case "appodeal":
                appodealAd.showAd(LoadingActivity.this);
                break;
        }
    }


    /// go to main activity
    private void goToMain() {
        // finish removes this activity, so pressing back in MainActivity does not return to the
        // loading screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * doInBackground only starts a plain thread and returns at once; that thread sleeps for the
     * delay and then posts showNetwork to the UI thread. If the sleep is interrupted, the ad is
     * shown early.
     */
    class DelayedStartTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... params) {

            final int delay = params[0];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // networkIndex is read at show time, after the delay, not when the
                            // task was started.
                            showNetwork(networkNames[networkIndex]);
                        }
                    });

                }
            }).start();

            return null;
        }
    }

    @Override
    public void onBannerFailedToLoad() {
    }

    @Override
    public void onInterstitialLoaded() {
        if (delayStarted) {
            delayStarted = false;
            DelayedStartTask task = new DelayedStartTask();
            task.execute(SPLASH_DELAY_MS);
        }
    }

    @Override
    public void onInterstitialFailedToLoad() {
        try {
            // Incrementing first means that running out of networks throws on the array access and
            // lands in goToMain. With "admob,appnext": admob fails, so index 1 loads appnext;
            // appnext fails, so index 2 throws and MainActivity opens.
            networkIndex++;
            loadNetwork(networkNames[networkIndex], networkIds[networkIndex]);
        } catch (ArrayIndexOutOfBoundsException exception) {
            goToMain();
            exception.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // Once the ad is dismissed, the loading screen has nothing left to do.
        goToMain();
    }


    @Override
    public void onBannerLoaded() {
    }

    /**
     * Downloads the config on a background thread and passes the parsed entity, or null on any
     * failure, to onPostExecute on the UI thread.
     */
    class ConfigFetchTask extends AsyncTask<String, String, JsonEntity> {

        @Override
        protected JsonEntity doInBackground(String... params) {
            try {

                Connection connection = Jsoup.connect(params[0]);
                connection.data("query", "JavaScript");
                connection.userAgent("Firefox");
                connection.ignoreContentType(true);
                // 10000 ms timeout for the request; a timeout throws and yields null.
                connection.timeout(10000);

                // Jsoup parses the body as HTML, and doc.text() returns its whitespace-normalised
                // text, which is then read as the JSON body.
                Document doc = connection.get();
                Type type = new TypeToken<JsonEntity>(){}.getType();

                Gson gson = new Gson();

                config = gson.fromJson(doc.text(), type);

                return config;
            } catch (Exception e) {
                // String.valueOf keeps the log call from failing when the exception has no
                // message; the null result then takes applyConfig to goToMain.
                Log.e("Configuration", String.valueOf(e.getMessage()));
            }

            return null;
        }

        @Override
        protected void onPostExecute(final JsonEntity entity) {


            try {
                Gson gson = new Gson();
                // A null entity is written as the JSON text null, which MainActivity reads back as
                // no config, so it shows no ads.
                String configJson = gson.toJson(entity);
                PreferencesHelper.write(LoadingActivity.this, "PREFERENCES", configJson);
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // A non-empty promo package puts the panel in front; applyConfig then waits until the
            // close button is tapped.
            if (entity != null && entity.getCrossPromoPackage().length() > 0) {

                frameLayout.setVisibility(View.GONE);

                final RelativeLayout frameCross = findViewById(R.id.frameCross);
                frameCross.setVisibility(View.VISIBLE);

                ImageView imgCross = findViewById(R.id.imgCross);
                Picasso.get().load(entity.getCrossPromoImage()).into(imgCross);

                ImageView downloadButton = findViewById(R.id.downloadButton);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // If no app handles market links, startActivity throws and the catch
                            // opens the web store page instead.
                            Uri uri = Uri.parse("market://details?id=" + entity.getCrossPromoPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            // no store app, use the web store page
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + entity.getCrossPromoPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                Button closeButton = findViewById(R.id.closeCross);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        frameCross.setVisibility(View.GONE);
                        // Closing the panel continues on the same path as the no-promo case.
                        applyConfig(entity);
                    }
                });

            } else {

                applyConfig(entity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set the key input mode
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //go full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above must run before content is added, which setContentView below
        // does.
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this,
                getResources().getString(R.string.startapp_id),
                false);

        // Turns off the StartApp SDK's own splash, so only this activity's flow decides what shows
        // at startup.
        StartAppAd.disableSplash();
        MobileAds.initialize(this);


        setContentView(R.layout.activity_loading);

        frameLayout = findViewById(R.id.frameLoading);


        // The config address is kept in resources in encoded form and decoded with the key
        // resource before use.
        UrlDecoder urlDecoder = new UrlDecoder(getResources().getString(R.string.key));
        String url = getResources().getString(R.string.url);



        // On a VPN only a toast is shown: no fetch starts and nothing navigates, so the activity
        // stays on the loading screen.
        if( isVpnConnected()) {
            Toast.makeText(this,
                    "There is an internet error connection. Please restart the app.",
                    Toast.LENGTH_LONG).show();

        }else {

            try {

                // new URL rejects a malformed decoded string with an exception, which is caught
                // below and sends the user straight to MainActivity.
                URL configUrl = new URL(urlDecoder.decode(url));
                ConfigFetchTask fetchTask = new ConfigFetchTask();
                fetchTask.execute(configUrl.toString());

            } catch (Exception e) {
                e.printStackTrace();
                goToMain();
            }
        }
    }
}
