/*
 * Lists seven fixed items in a one-column grid and opens ItemActivity for a tapped item, sometimes
 * after an interstitial ad. onCreate reads the premium flag and the JSON config saved by
 * LoadingActivity. For non-premium users with ads enabled, it preloads an interstitial and the
 * first banner. Banners and interstitials each walk their own comma-separated name and id lists,
 * moving to the next entry on each failed load. A tap stores selectedIndex and shows the current
 * interstitial, or opens the item if that throws. Closing the ad preloads the next one and opens
 * the item.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cyrivik.callsirenhead.adapter.ItemAdapter;
import com.cyrivik.callsirenhead.entity.Item;
import com.cyrivik.callsirenhead.entity.JsonEntity;
import com.cyrivik.callsirenhead.utils.PreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdEventCallback {

    /**
     * Built once by populateItems; the adapter and openItemDetail both index into this same list.
     */
    private List<Item> items = null;

    /**
     * Set on each tap and read later by openItemDetail, which can run only after the interstitial
     * closes.
     */
    private int selectedIndex;
    /**
     * Read from the "premium" preference; when true, onCreate loads no ads and taps open items
     * directly.
     */
    private boolean isPremium;

    private String[] networkNames;
    private String[] networkIds;

    private String[] bannerNames;
    private String[] bannerIds;

    /**
     * Reset to 0 by applyConfig each time a new interstitial chain starts.
     */
    private int networkIndex = 0;
    private int bannerIndex = 0;

    /**
     * The most recent interstitial provider; each loadNetwork call replaces it, and
     * showInterstitial shows only this one.
     */
    private AdProvider currentAd;
    private JsonEntity config;
    private RelativeLayout bannerLayout;

    /**
     * For admob, the view is loaded here with a fresh AdRequest. For appnext and startapp, the
     * view is added as createBannerView returns it. Any other name, including appodeal, adds
     * nothing and does not move on to the next banner.
     */
    private void loadBanner(String bannerName, String bannerId) {
        switch (bannerName) {
            case "admob":
                AdMobProvider admob = new AdMobProvider();
                admob.listener = MainActivity.this;
                AdView view = (AdView) admob.createBannerView(MainActivity.this, bannerId);
                AdRequest request = new AdRequest.Builder().build();
                view.loadAd(request);
                bannerLayout.addView(view);
                break;

            case "appnext":
                AppnextProvider appnext = new AppnextProvider();
                appnext.listener = MainActivity.this;
                bannerLayout.addView(appnext.createBannerView(MainActivity.this, bannerId));

                break;

            case "startapp":
                StartAppProvider startApp = new StartAppProvider();
                startApp.listener = MainActivity.this;
                bannerLayout.addView(startApp.createBannerView(MainActivity.this, bannerId));

                break;
        }
    }

    private void loadNetwork(String network, String id) {

        // Only one interstitial provider is held at a time; each load replaces the previous
        // reference. An unrecognised name counts as a failed load.
        switch (network) {
            case "admob":
                currentAd = new AdMobProvider();
                break;

            case "appnext":
                currentAd = new AppnextProvider();
                break;

            case "startapp":
                currentAd = new StartAppProvider();
                break;

            case "appodeal":
                currentAd = new AppodealProvider();
                break;

            default:
                onInterstitialFailedToLoad();
                return;
        }

        // Shared by all matched cases; the default case has already returned, so currentAd is
        // never used for an unknown name.
        currentAd.listener = MainActivity.this;
        currentAd.loadAd(MainActivity.this, id);
    }

    /**
     * ItemActivity has to read these extras under the same keys. selectedIndex must be a valid
     * position in items.
     */
    private void openItemDetail() {
        Intent  intent = new Intent(this, ItemActivity.class);

        intent.putExtra("name", items.get(selectedIndex).getName());
        intent.putExtra("image", items.get(selectedIndex).getImage());
        intent.putExtra("phone", items.get(selectedIndex).getPhone());
        intent.putExtra("ispremium", items.get(selectedIndex).isPremium());


        startActivity(intent);
    }

    private  void populateItems () {

        // The guard keeps repeated calls from adding duplicate entries.
        if (items == null) {
            items = new ArrayList<>();

            items.add(new Item("SIREN HEAD", R.drawable.icon1, getResources().getString(R.string.phone1), "MOD", true, "1"));
            items.add(new Item("HUGGY WUGGY", R.drawable.icon2, getResources().getString(R.string.phone2), "MOD", true, "2"));
            items.add(new Item("CARTOON CAT", R.drawable.icon3, getResources().getString(R.string.phone3), "MOD", true, "3"));

            items.add(new Item("LAMP HEAD", R.drawable.icon4, getResources().getString(R.string.phone4), "MOD", false, "4"));
            items.add(new Item("DOLL", R.drawable.icon5, getResources().getString(R.string.phone5), "MOD", true, "5"));
            // This entry and SIREN HEAD 2 reuse the phone1 and phone2 resources of the first two
            // items.
            items.add(new Item("SQUARE SOLDIER", R.drawable.icon6, getResources().getString(R.string.phone1), "MOD", true, "6"));
            items.add(new Item("SIREN HEAD 2", R.drawable.icon7, getResources().getString(R.string.phone2), "MOD", false, "7"));
        }
    }

    private void loadAdsFromConfig() {

        bannerIndex = 0;

        // Both lists must be non-empty before splitting; otherwise no banner is requested.
        if (config.getBannerNetworks() != null && !config.getBannerNetworks().equals("") &&
                config.getBannerIds() != null && !config.getBannerIds().equals("")) {

            bannerNames = config.getBannerNetworks().split(",");
            bannerIds = config.getBannerIds().split(",");

            try {
                // Only the first banner is requested here; onBannerFailedToLoad moves on to the
                // rest. A value such as "," splits to an empty array, and the exception is caught,
                // leaving no banner.
                loadBanner(bannerNames[bannerIndex], bannerIds[bannerIndex]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs in onCreate and again after each interstitial closes, so the next one is preloaded,
     * starting from the first network each time.
     */
    private void applyConfig() {
        if (config != null && config.isShowAds()) {

            if (config.getInterstitialNetworks() != null && !config.getInterstitialNetworks().equals("") &&
                    config.getInterstitialIds() != null && !config.getInterstitialIds().equals("")) {

                networkNames = config.getInterstitialNetworks().split(",");
                networkIds = config.getInterstitialIds().split(",");

                networkIndex = 0;
                try {
                    loadNetwork(networkNames[0], networkIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        } else {
            openItemDetail();
        }
    }

    private void loadSavedConfig() {
        Type type = new TypeToken<JsonEntity>(){}.getType();
        Gson gson = new Gson();

        try {
            // Reads the JSON that LoadingActivity wrote under "PREFERENCES". A JSON null or a null
            // string gives a null config, and onCreate then loads no ads.
            String configJson = PreferencesHelper.readString(this, "PREFERENCES");
            config = gson.fromJson(configJson, type);
        } catch (Exception e) {
            // A parse failure falls back to a default entity, whose ad settings decide what
            // onCreate does.
            config = new JsonEntity();
        }
    }

    private void showInterstitial(String network) {
        // The network argument is ignored: whichever provider loaded last is shown.
        currentAd.showAd(MainActivity.this);
    }

    @Override
    public void onBannerFailedToLoad() {
        try {

            // With banners "admob,startapp", an admob failure moves to index 1 and tries startapp;
            // a further failure overruns the array, and no banner is added.
            bannerIndex++;
            loadBanner(bannerNames[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialFailedToLoad() {

        try {
            // Same chain as the banners. Once it runs out, a tap opens the item directly.
            networkIndex++;
            // Once the chain runs out, the array access in the click listener throws, and taps
            // open the item directly.
            loadNetwork(networkNames[networkIndex], networkIds[networkIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() {
        // Preloading before opening the item means an ad may be ready for the next tap.
        applyConfig();
        openItemDetail();
    }

    @Override
    public void onInterstitialLoaded() {
    }


    @Override
    public void onBannerLoaded() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        populateItems();
        bannerLayout = findViewById(R.id.relativeLayoutAd);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Span count 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        ItemAdapter adapter = new ItemAdapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectedIndex = position;

                if (!isPremium) {
                    try {
                        // Any exception here, such as networkNames or currentAd still null because
                        // no ads were loaded, or networkIndex past the end, is caught, and the
                        // item opens without an ad.
                        showInterstitial(networkNames[networkIndex]);
                    } catch (Exception e) {
                        openItemDetail();
                    }
                } else {
                    openItemDetail();
                }
            }
        });

        // Premium status defaults to false when the key has never been written.
        SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        isPremium = settings.getBoolean("premium", false);

        loadSavedConfig();

        // Ads are set up only when the user is not premium and the saved config exists and enables
        // ads.
        if (!isPremium) {
            if (config != null && config.isShowAds()) {
                applyConfig();
                loadAdsFromConfig();
            }
        }
    }
}
