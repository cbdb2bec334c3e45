/*
 * Launches the call screen with a character name and checks three things: the video it plays, the
 * camera preview that only starts after the permission result, and what ending the call or
 * pressing back shows for a given saved ads config. Each config is written to preferences before
 * launch so the screen reads it when it starts.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.saveConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The video call: the character's video beside the camera preview, and how it ends. */
@RunWith(AppTestRunner.class)
public class VideoCallTest {

    /**
     * Builds the intent with the name extra and runs the full setup lifecycle up to a resumed,
     * visible screen.
     */
    private static CameraActivity videoCall(String name) {
        return launch(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("name", name));
    }

    @Test
    public void playsTheCharactersVideoAndStartsTheCameraOncePermissionIsGrantedUntilTheScreenCloses() {
        // The controller is kept so the test can later pause, stop and destroy the screen.
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("name", "DOLL")).setup();
        CameraActivity call = screen.get();
        ShadowVideoView video = shadowOf((VideoView) call.findViewById(R.id.videoView));
        // The last segment of the video URI is parsed as a number, so it must be the raw resource
        // id; for DOLL that is R.raw.doll.
        assertEquals(R.raw.doll, Integer.parseInt(Uri.parse(video.getVideoURIString()).getLastPathSegment()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        CameraView cameraView = call.findViewById(R.id.cameraView);
        // Reads CameraView's private field named camera by reflection, so this check depends on
        // that field name; null means no camera is open yet.
        assertNull("no preview before permission", ReflectionHelpers.getField(cameraView, "camera"));
        // Calls the result callback directly with request code 2909 and a granted camera
        // permission.
        call.onRequestPermissionsResult(2909, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Camera camera = ReflectionHelpers.getField(cameraView, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        screen.pause().stop().destroy();
        // Destroying the screen must release the camera that the preview opened.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withNoInterstitialToShowNoRateDialogComesBeforeBackAndBackShowsIt() {
        // Three ads-on configs that must each leave no dialog up at launch: one with empty banner
        // entries, one giving admob and startapp empty ids, and one with unity alone.
        for (String json : new String[]{"{\"showAds\":true,\"bannerNetworks\":\",\",\"bannerIds\":\",\"}",
                "{\"showAds\":true,\"interstitialNetworks\":\"admob,startapp\",\"interstitialIds\":\",,x\"}",
                "{\"showAds\":true,\"interstitialNetworks\":\"unity\",\"interstitialIds\":\"x\"}"}) {
            saveConfig(json);
            // Clears the dialog recorded by the previous round, so the null check below sees only
            // this launch.
            ShadowDialog.reset();
            CameraActivity call = videoCall("DOLL");
            idle();
            assertNull(json, ShadowDialog.getLatestDialog());
            call.onBackPressed();
            // The config string is the assertion message, so a failure names which config broke.
            assertTrue(json, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void endCallWithAdsOffShowsTheRateDialogWhoseMaybeLaterFinishes() {
        CameraActivity call = videoCall("LAMP HEAD");
        call.findViewById(R.id.btnEndCall).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(call.isFinishing());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets work posted by the button run before finishing is checked.
        idle();
        assertTrue(call.isFinishing());
    }

    @Test
    public void endCallWithAdsOnShowsTheInterstitialAndTheRateDialogAfterItCloses() {
        saveConfig("{\"showAds\":true,\"interstitialNetworks\":\"startapp\",\"interstitialIds\":\"app-id\"}");
        CameraActivity call = videoCall("SIREN HEAD 2");
        idle();
        call.findViewById(R.id.btnEndCall).performClick();
        // The rate dialog must not appear while the click is handled; it is only expected after
        // the main looper has run.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof AlertDialog && rate.isShowing());
    }
}
