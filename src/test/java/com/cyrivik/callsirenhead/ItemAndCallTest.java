/*
 * Checks the character screen and the incoming call screen it opens. Intents are built the way a
 * character is passed on, with name, phone text and premium flag. Each test either taps a button
 * and reads the next started intent, or steps CallActivity through its lifecycle. Ad configs and
 * the premium purchase are set through TestSupport before launch, and the ringtone is registered
 * with the media shadow before each test so that the call screen can play it.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStarted;
import static com.cyrivik.callsirenhead.TestSupport.nextStartedName;
import static com.cyrivik.callsirenhead.TestSupport.saveConfig;
import static com.cyrivik.callsirenhead.TestSupport.setPremium;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.cyrivik.callsirenhead.interpolator.SpringInterpolator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The character screen's Call button, and the incoming call screen it opens. */
@RunWith(AppTestRunner.class)
public class ItemAndCallTest {

    /**
     * Registers a 1000 ms duration and no preparation delay for the bundled call sound, so the
     * call screen's player can prepare and start.
     */
    @Before
    public void registerRingtone() {
        // The host's part: media files are not decoded under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.call),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The phone extra carries the resolved string, not the resource id, because the screens read
     * it back as text.
     */
    private static Intent character(String name, int phone, boolean premium) {
        return new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra("name", name)
                .putExtra("phone", RuntimeEnvironment.getApplication().getString(phone))
                .putExtra("ispremium", premium);
    }

    /**
     * Every call screen in these tests shows the phone4 number; only the name and the premium flag
     * vary.
     */
    private static CallActivity call(String name, boolean premium) {
        return launch(CallActivity.class, character(name, R.string.phone4, premium));
    }

    @Test
    public void callOpensTheCallScreenWithPhoneNameAndPremiumWhenAdsAreOff() {
        ItemActivity item = launch(ItemActivity.class, character("LAMP HEAD", R.string.phone4, false));
        item.findViewById(R.id.imgButtonCall).performClick();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("LAMP HEAD", call.getStringExtra("name"));
        assertEquals(item.getString(R.string.phone4), call.getStringExtra("phone"));
        assertFalse(call.getBooleanExtra("ispremium", true));
        assertTrue(item.isFinishing());
    }

    /**
     * With admob as the only interstitial network, the tap shows the ad first. Nothing starts
     * until the looper runs again and the ad closes; then the call screen opens with the
     * character's extras.
     */
    @Test
    public void withAdsOnCallOpensTheCallScreenAfterTheInterstitialCloses() {
        saveConfig("{\"showAds\":true,\"interstitialNetworks\":\"admob\",\"interstitialIds\":\"unit\"}");
        ItemActivity item = launch(ItemActivity.class, character("DOLL", R.string.phone5, true));
        idle();
        item.findViewById(R.id.imgButtonCall).performClick();
        assertNull(nextStarted());
        idle();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("DOLL", call.getStringExtra("name"));
        assertTrue(call.getBooleanExtra("ispremium", false));
    }

    @Test
    public void withNoInterstitialToShowNothingOpensBeforeCallAndCallOpensTheCallScreen() {
        // None of these configs leaves an interstitial to show. The first names only banner
        // networks. The second pairs admob and startapp with the empty ids from ",,x". The third
        // names only unity, which the app skips as unknown.
        for (String json : new String[]{"{\"showAds\":true,\"bannerNetworks\":\",\",\"bannerIds\":\",\"}",
                "{\"showAds\":true,\"interstitialNetworks\":\"admob,startapp\",\"interstitialIds\":\",,x\"}",
                "{\"showAds\":true,\"interstitialNetworks\":\"unity\",\"interstitialIds\":\"x\"}"}) {
            saveConfig(json);
            ItemActivity item = launch(ItemActivity.class, character("DOLL", R.string.phone5, true));
            idle();
            // Idling first shows that nothing starts on its own before the tap.
            assertNull(json, nextStarted());
            item.findViewById(R.id.imgButtonCall).performClick();
            assertEquals(json, CallActivity.class.getName(), nextStartedName());
        }
    }

    @Test
    public void leavingTheCallScreenPausesTheRingtoneUntilItReturnsAndDestroyingItReleasesIt() {
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class,
                character("DOLL", R.string.phone5, true)).setup();
        // ringtonePlayer is the activity's private MediaPlayer. Stopping the screen pauses it,
        // restart and resume play it again, and destroy releases it into the END state.
        MediaPlayer ringtone = ReflectionHelpers.getField(screen.get(), "ringtonePlayer");
        assertTrue(ringtone.isPlaying());
        screen.pause().stop();
        assertFalse(ringtone.isPlaying());
        screen.restart().resume();
        assertTrue(ringtone.isPlaying());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
    }

    @Test
    public void callScreenShowsTheCallerAndBouncesItsButtonsOnADampedSpring() {
        // Created only, so the bounce has not run its course yet.
        CallActivity call = Robolectric.buildActivity(CallActivity.class,
                character("LAMP HEAD", R.string.phone4, false)).create().get();
        assertEquals("LAMP HEAD", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(call.getString(R.string.phone4), ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
        // assertEquals falls back to identity here, since SpringInterpolator does not override
        // equals, so both buttons share one interpolator instance.
        Interpolator spring = call.findViewById(R.id.img_accept).getAnimation().getInterpolator();
        assertTrue(spring instanceof SpringInterpolator);
        assertEquals(spring, call.findViewById(R.id.img_decline).getAnimation().getInterpolator());
        // At t = 0 the formula gives 1 - e^0 · cos 0 = 0, so the bounce starts from nothing.
        assertEquals(0f, spring.getInterpolation(0f), 1e-6);
        float highest = 0;
        // Sampling t from 0 to 1 in steps of 0.01 catches the first overshoot above 1. By t = 5
        // the factor e^(-t / amplitude) must have damped the swing to within 0.001 of 1.
        for (float t = 0; t <= 1; t += 0.01f) {
            highest = Math.max(highest, spring.getInterpolation(t));
        }
        assertTrue("overshoots", highest > 1.1f);
        assertEquals("settles at 1", 1f, spring.getInterpolation(5f), 1e-3);
    }

    /**
     * SIREN HEAD is premium and no purchase is recorded, so accept opens SuscribeActivity and
     * closes the call screen.
     */
    @Test
    public void acceptOnAPremiumCharacterWithoutAPurchaseOpensThePaywall() {
        CallActivity call = call("SIREN HEAD", true);
        call.findViewById(R.id.img_accept).performClick();
        assertEquals(SuscribeActivity.class.getName(), nextStartedName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void acceptOnAFreeCharacterOpensTheVideoCallWithItsName() {
        CallActivity call = call("LAMP HEAD", false);
        call.findViewById(R.id.img_accept).performClick();
        Intent video = nextStarted();
        assertEquals(CameraActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("LAMP HEAD", video.getStringExtra("name"));
    }

    /**
     * setPremium records a purchase before launch, so the same premium character goes on to the
     * video call.
     */
    @Test
    public void acceptOnAPremiumCharacterWithAPurchaseOpensTheVideoCall() {
        setPremium(true);
        call("SIREN HEAD", true).findViewById(R.id.img_accept).performClick();
        assertEquals(CameraActivity.class.getName(), nextStartedName());
    }

    /**
     * Decline only closes the screen; no other activity is started.
     */
    @Test
    public void declineFinishes() {
        CallActivity call = call("DOLL", true);
        call.findViewById(R.id.img_decline).performClick();
        assertTrue(call.isFinishing());
        assertNull(nextStarted());
    }
}
