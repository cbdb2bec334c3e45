/*
 * Checks the character list on MainActivity. It covers seven cards with name, phone and a premium
 * or free label, a chain of banner networks tried in order, and the interstitial that shows before
 * a tapped character opens ItemActivity. Configs and the premium purchase are set through
 * TestSupport before launch, and card reads a laid-out card by its position.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStarted;
import static com.cyrivik.callsirenhead.TestSupport.saveConfig;
import static com.cyrivik.callsirenhead.TestSupport.setPremium;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The list of characters, its banner chain and the interstitial before a character opens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class MainListTest {
    /**
     * The interstitial comes from admob only; banners try appnext with an empty id first, then
     * admob with banner-unit.
     */
    private static final String ADS = "{\"showAds\":true,\"interstitialNetworks\":\"admob\",\"interstitialIds\":\"interstitial-unit\","
            + "\"bannerNetworks\":\"appnext,admob\",\"bannerIds\":\",banner-unit\"}";

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The card at position, once the list has been laid out after the last change. */
    private static View card(MainActivity main, int position) {
        // The 100 ms of looper time lets the list finish its layout pass after the last change.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a card that is not laid out; the class's
        // tall 1200dp screen qualifier keeps all seven cards, position 6 included, on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsSevenCharactersWithNamePhoneAndPremiumOrFree() {
        MainActivity main = launch(MainActivity.class, null);
        idle();
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View first = card(main, 0);
        assertEquals("SIREN HEAD", text(first, R.id.card_view_image_title));
        assertEquals(main.getString(R.string.phone1), text(first, R.id.card_view_phone));
        assertEquals("Only for Premium", text(first, R.id.card_view_premium));
        View lampHead = card(main, 3);
        assertEquals("LAMP HEAD", text(lampHead, R.id.card_view_image_title));
        assertEquals(main.getString(R.string.phone4), text(lampHead, R.id.card_view_phone));
        assertEquals("Free", text(lampHead, R.id.card_view_premium));
        assertEquals("SIREN HEAD 2", text(card(main, 6), R.id.card_view_image_title));
    }

    @Test
    public void savedConfigLoadsTheBannerChainAndATapOpensTheCharacterAfterTheInterstitialCloses() {
        saveConfig(ADS);
        MainActivity main = launch(MainActivity.class, null);
        idle();
        ViewGroup banners = main.findViewById(R.id.relativeLayoutAd);
        // Two children show the chain at work: the appnext BannerView stays, and the admob AdView
        // is added after the first banner failed.
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof BannerView);
        assertTrue("the next banner after the first failed", banners.getChildAt(1) instanceof AdView);

        // CARTOON CAT at position 2 is premium. The tap shows the interstitial first, and
        // ItemActivity starts only once the looper has run its close.
        card(main, 2).performClick();
        assertNull(nextStarted());
        idle();
        Intent item = nextStarted();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("CARTOON CAT", item.getStringExtra("name"));
        assertEquals(main.getString(R.string.phone3), item.getStringExtra("phone"));
        assertTrue(item.getBooleanExtra("ispremium", false));
    }

    @Test
    public void whenNoInterstitialLoadsNothingOpensBeforeATapAndATapOpensTheCharacter() {
        // Neither config yields an interstitial: ",,x" gives admob and startapp empty ids, and ","
        // leaves admob without a usable id.
        for (String networks : new String[]{"\"admob,startapp\",\"interstitialIds\":\",,x\"",
                "\"admob\",\"interstitialIds\":\",\""}) {
            saveConfig("{\"showAds\":true,\"interstitialNetworks\":" + networks + "}");
            MainActivity main = launch(MainActivity.class, null);
            idle();
            assertNull(networks, nextStarted());
            card(main, 0).performClick();
            assertEquals("SIREN HEAD", nextStarted().getStringExtra("name"));
        }
    }

    @Test
    public void anUnknownNetworkNameIsSkippedForTheNextOne() {
        // unity is not a network the app knows, so it is passed over and admob with the id unit
        // loads the interstitial.
        saveConfig("{\"showAds\":true,\"interstitialNetworks\":\"unity,admob\",\"interstitialIds\":\"x,unit\"}");
        MainActivity main = launch(MainActivity.class, null);
        idle();
        card(main, 1).performClick();
        assertNull("the interstitial shows first", nextStarted());
        idle();
        assertEquals("HUGGY WUGGY", nextStarted().getStringExtra("name"));
    }

    @Test
    public void aPremiumUsersTapOpensTheCharacterAtOnce() {
        saveConfig(ADS);
        setPremium(true);
        MainActivity main = launch(MainActivity.class, null);
        idle();
        // A purchase suppresses the banner chain, so the ad container stays empty, and a tap skips
        // the interstitial.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.relativeLayoutAd)).getChildCount());
        card(main, 3).performClick();
        assertEquals("LAMP HEAD", nextStarted().getStringExtra("name"));
    }
}
