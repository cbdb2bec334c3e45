/*
 * Shows an incoming-call style screen with the caller name and number from intent extras, two
 * bouncing buttons and a looping ringtone. Accept releases the player. If the call is marked
 * premium and no premium purchase flag is stored, Accept opens the subscribe screen; otherwise it
 * opens the camera screen with the caller name. Decline and Back stop the ringtone and close the
 * screen. Leaving the screen without finishing pauses the ringtone, and coming back resumes it.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivik.callsirenhead.interpolator.SpringInterpolator;

public class CallActivity extends Activity {

    private MediaPlayer ringtonePlayer;
    private Animation bounceAnimation;
    private String callerName;

    /**
     * Precondition: bounceAnimation must already be loaded, as onCreate does before calling this.
     * Both buttons share that one Animation object, and each call sets a fresh spring interpolator
     * on it before starting it on the given view.
     */
    public void animateView(ImageView view) {

        SpringInterpolator springInterpolator = new SpringInterpolator(0.5, 20);
        bounceAnimation.setInterpolator(springInterpolator);

        view.startAnimation(bounceAnimation);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
        }
    }

    /**
     * Leaving the screen without a button pauses the ringtone until it returns; destroying it
     * releases the player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The isFinishing check skips the pause when the screen is closing, since Accept, Decline
        // and Back have already stopped the player in those cases.
        if (ringtonePlayer != null && !isFinishing())
            ringtonePlayer.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart only follows onStop, so this resumes playback from the position the pause
        // above left it at.
        if (ringtonePlayer != null)
            ringtonePlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ringtonePlayer != null)
            ringtonePlayer.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_call);

        String phone = getIntent().getStringExtra("phone");
        this.callerName = getIntent().getStringExtra("name");
        // Defaults to true, so a caller that omits the extra is treated as premium by the Accept
        // gate below.
        boolean isPremium = getIntent().getBooleanExtra("ispremium", true);

        TextView txtName = findViewById(R.id.tv_name);
        TextView txtPhone = findViewById(R.id.tv_phone);
        txtName.setText(callerName);
        txtPhone.setText(phone);
        ImageView btnAccept = findViewById(R.id.img_accept);
        ImageView btnDecline = findViewById(R.id.img_decline);

        // Must be loaded before the animateView calls that follow, which read this field.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        this.animateView(btnAccept);
        this.animateView(btnDecline);

        // MediaPlayer.create returns an already prepared player, so start can be called on it
        // without a separate prepare step.
        this.ringtonePlayer = MediaPlayer.create(this, R.raw.call);

        // Restarting on completion loops the ringtone until Accept, Decline, Back or leaving the
        // screen stops it.
        this.ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                ringtonePlayer.start();
            }
        });

        if (this.ringtonePlayer != null)
            this.ringtonePlayer.start();

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.release();
                }
                // Cleared so that onStop, onRestart and onDestroy skip the released player while
                // the screen closes.
                ringtonePlayer = null;

                SharedPreferences prefs = getSharedPreferences
                        ("PREFERENCES", Activity.MODE_PRIVATE);
                boolean isPremiumPurchase = prefs.getBoolean("premium", false);

                // For example, ispremium=true with a stored premium=false opens the subscribe
                // screen. A stored premium=true, or an ispremium extra of false, opens the camera
                // screen.
                if (!isPremiumPurchase && isPremium) {
                    // Get to susbscribe activity
                    Intent intent = new Intent(CallActivity.this, SuscribeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //Launch camera activity
                    Intent intent = new Intent(CallActivity.this, CameraActivity.class);
                    // The camera screen chooses its video by this name, so the name must be one of
                    // the names it switches on.
                    intent.putExtra("name", callerName);
                    startActivity(intent);
                    finish();
                }

            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.release();
                }
                finish();
            }
        });

    }


}
