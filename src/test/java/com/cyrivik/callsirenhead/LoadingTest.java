package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.idleUntil;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStarted;
import static com.cyrivik.callsirenhead.TestSupport.nextStartedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyrivik.callsirenhead.utils.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Loading screen: the shipped config address, and configs served on 127.0.0.1 to ConfigFetchTask. */
@RunWith(AppTestRunner.class)
public class LoadingTest {
    private HttpServer server;
    /**
     * The test thread writes this field and the server's handler thread reads it, so it is
     * volatile.
     */
    private volatile String config;

    @Before
    public void serveConfig() throws Exception {
        // Port 0 lets the system pick a free port, which address reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Fetches json as served config with the app's ConfigFetchTask. */
    private LoadingActivity fetch(String json) {
        config = json;
        // Launching with the shipped address already starts MainActivity. nextStarted consumes
        // that start, so later checks see only what the fetch leads to.
        LoadingActivity loading = launch(LoadingActivity.class, null);
        nextStarted();
        // ConfigFetchTask is an inner class, so it is created on the launched activity and pointed
        // at the local /config path.
        loading.new ConfigFetchTask().execute(address("/config"));
        return loading;
    }

    @Test
    public void withTheShippedUrlResourceItGoesToMainWithoutAds() {
        LoadingActivity loading = launch(LoadingActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStartedName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void servedConfigIsSavedShowsCrossPromoThenFallsBackToTheNextNetworkAndShowsItsAd() throws Exception {
        // The ids ",startapp-app" pair admob with an empty id and startapp with startapp-app, so
        // the admob load fails and the startapp ad is the one shown.
        final LoadingActivity loading = fetch("{\"showAds\":true,\"interstitialNetworks\":\"admob,startapp\","
                + "\"interstitialIds\":\",startapp-app\",\"crossPromoPackage\":\"com.example.promo\","
                + "\"crossPromoImage\":\"" + address("/promo.png") + "\"}");
        final View card = loading.findViewById(R.id.frameCross);
        idleUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.frameLoading).getVisibility());
        // The fetched config is kept as text under the key PREFERENCES, so its promo package
        // appears in it.
        assertTrue(PreferencesHelper.readString(RuntimeEnvironment.getApplication(), "PREFERENCES")
                .contains("com.example.promo"));

        loading.findViewById(R.id.downloadButton).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo", store.getDataString());

        loading.findViewById(R.id.closeCross).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.frameLoading).getVisibility());
        idle();
        // The time is taken after the startapp ad has loaded; MainActivity must not start until
        // about 2 s later, allowing 100 ms of slack.
        long loaded = System.currentTimeMillis();
        assertNull(nextStarted());
        idleUntil(() -> MainActivity.class.getName().equals(nextStartedName()));
        assertTrue("shown 2 s after it loaded", System.currentTimeMillis() - loaded >= 1900);
    }

    @Test
    public void whenEveryNetworkFailsItGoesToMain() throws Exception {
        // ",,unused" gives both admob and startapp an empty id, so every load fails.
        fetch("{\"showAds\":true,\"interstitialNetworks\":\"admob,startapp\",\"interstitialIds\":\",,unused\"}");
        idleUntil(() -> MainActivity.class.getName().equals(nextStartedName()));
    }

    @Test
    public void configWithoutAnAdToShowGoesToMain() throws Exception {
        // Appodeal caches its own ads once the splash screen initialises it; none is cached here.
        for (String json : new String[]{"{\"showAds\":true}",
                "{\"showAds\":true,\"interstitialNetworks\":\"unity\",\"interstitialIds\":\"x\"}",
                "{\"showAds\":true,\"interstitialNetworks\":\"appodeal\",\"interstitialIds\":\"x\"}"}) {
            fetch(json);
            idleUntil(() -> MainActivity.class.getName().equals(nextStartedName()));
        }
    }

    @Test
    public void configWithAdsOffGoesStraightToMain() throws Exception {
        // With showAds false the screen goes on to MainActivity despite the admob entry, and the
        // cross-promo card stays gone.
        LoadingActivity loading = fetch("{\"showAds\":false,\"interstitialNetworks\":\"admob\",\"interstitialIds\":\"id\"}");
        idleUntil(() -> MainActivity.class.getName().equals(nextStartedName()));
        assertEquals(View.GONE, loading.findViewById(R.id.frameCross).getVisibility());
    }
}
