/*
 * Shows a subscription offer with a looping video and a bouncing subscribe button, and keeps the
 * "premium" flag in the "PREFERENCES" shared preferences. On create it connects to Play Billing;
 * if subscriptions are already owned it processes them, writes the flag from hasVerifiedPurchase
 * and moves on to LoadingActivity, and with none it writes false and stays. Tapping the button
 * reconnects if needed, queries the subscription's details and launches the billing flow, whose
 * outcome arrives in onPurchasesUpdated. Purchase results, billing failures and the close icon
 * that appears after three seconds all lead to openLoadingScreen.
 */
package com.cyrivik.callsirenhead;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cyrivik.callsirenhead.billing.SignatureVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuscribeActivity extends Activity implements PurchasesUpdatedListener {
    private ImageView closeImage;
    private Animation bounceAnimation;
    private Button subscribeButton;

    /**
     * Replaced by subscribe when the current client is not ready; onDestroy ends whichever client
     * is current at that point.
     */
    private BillingClient billingClient;
    private VideoView premiumVideo;

    /**
     * Requests details for the single subscription id, then opens the Play purchase sheet, whose
     * result comes back through onPurchasesUpdated. If subscriptions aren't supported, or the
     * query returns a null or empty list, it opens the loading screen instead. A non-OK query
     * response leaves the user on this screen with nothing shown.
     */
    private void launchPurchaseFlow() {

        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.subscription_id));
        SkuDetailsParams.Builder paramsSubscriptions = SkuDetailsParams.newBuilder();
        paramsSubscriptions.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // Devices without subscription support skip the query and go straight on to the loading
        // screen.
        BillingResult querySkuResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if(querySkuResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
            billingClient.querySkuDetailsAsync(paramsSubscriptions.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                if(skuDetailsList!=null && skuDetailsList.size()>0){
                                    for(SkuDetails skuDetails : skuDetailsList){
                                        if(skuDetails.getSku().equals(getString(R.string.subscription_id))){
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                            billingClient.launchBillingFlow(SuscribeActivity.this, billingFlowParams);
                                        }
                                    }
                                }else{
                                    openLoadingScreen();
                                }
                            }
                        }
                    });
        }else{
            openLoadingScreen();
        }
    }


    /**
     * Because finish() is called, this screen leaves the back stack, so pressing back from
     * LoadingActivity does not return to the offer.
     */
    private void openLoadingScreen(){
        Intent myIntent = new Intent(SuscribeActivity.this, LoadingActivity.class);
        startActivity(myIntent);
        finish();
    }


    /**
     * Checks the purchase JSON and its signature against the license_key string resource; an
     * IOException from the verifier counts as a failed check instead of being thrown on.
     */
    private boolean verifySignature(String purchaseData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(getString(R.string.license_key), purchaseData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true at the first purchase that matches the subscription id, is PURCHASED and passes
     * the signature check. A null or empty list, pending purchases and other products all give
     * false. The billing callbacks use this result to decide the premium flag.
     */
    private boolean hasVerifiedPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (getString(R.string.subscription_id).equals(purchase.getSku())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the purchases and updates the premium flag by subscription state: a verified PURCHASED
     * entry sets true and is acknowledged if it hasn't been, while PENDING or UNSPECIFIED_STATE
     * sets false. Purchases for other ids are ignored. A failed signature check returns at once,
     * so later entries in the list are not looked at.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is subscription
            if (getString(R.string.subscription_id).equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                //if signature is valid
                boolean isValid = verifySignature(purchase.getOriginalJson(), purchase.getSignature());
                if (!isValid) {
                    return;
                }
                // Written before the acknowledge call, so the flag is already true whether or not
                // acknowledgement later succeeds.
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
                //if item is purchased and not acknowledged
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // The outcome arrives in acknowledgeListener, which on OK writes the flag
                    // again and recreates the activity.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

                } else {
                    //if purchase is acknowledged
                    SharedPreferences prefs = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
                    boolean premium = prefs.getBoolean("premium", false);
                    if (!premium) {
                        editor.putBoolean("premium", true);
                        editor.apply();
                        recreate();
                    }

                    //Grant entitlement to the user. and restart activity
                }

            } else if (getString(R.string.subscription_id).equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase is not yet paid, so premium stays off until Play reports it
                // as PURCHASED.
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", false);
                editor.apply();
            } else if (getString(R.string.subscription_id).equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", false);
                editor.apply();
            }
        }
    }

    /**
     * Runs after acknowledgePurchase. Only an OK response sets premium and calls recreate(), which
     * rebuilds this activity so onCreate connects and queries purchases again. Any other response
     * is ignored.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
                //if purchase is acknowledged
                recreate();

            }
        }
    };

    /**
     * Builds a client with this activity as the purchase listener and, once connected, reads the
     * cached subscription purchases. With any present it runs handlePurchases, then overwrites the
     * flag with hasVerifiedPurchase's result and leaves for the loading screen, so the value
     * written here comes from the verification check. With none it sets premium false and keeps
     * the offer on screen. A failed setup or a thrown exception leaves the flag untouched.
     */
    public void startBillingConnection(){
        try {
            // This Billing Library version requires enablePendingPurchases before build(), and
            // setListener routes purchase results to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        // queryPurchases answers synchronously from Play's local cache, so its
                        // list can be used directly inside this callback.
                        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        List<Purchase> purchases = queryPurchase.getPurchasesList();
                        if(purchases!=null && purchases.size()>0){
                            handlePurchases(purchases);
                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                            editor.putBoolean("premium", hasVerifiedPurchase(purchases));
                            editor.apply();
                            openLoadingScreen();
                        }else{
                            ///user prefs to set premium
                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                            editor.putBoolean("premium", false);
                            editor.apply();
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Called from the subscribe button. A ready client starts the flow at once; otherwise a new
     * client replaces the old one and the flow starts only after a successful connection. A failed
     * connection shows nothing to the user.
     */
    public void subscribe(){
        if(billingClient.isReady()){
            launchPurchaseFlow();
        }else{
            billingClient = BillingClient.newBuilder(SuscribeActivity.this)
                    .enablePendingPurchases()
                    .setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        launchPurchaseFlow();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }



    private RelativeLayout suscribeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suscribe);
        // The billing check starts before the views are wired. If it finds owned subscriptions,
        // the activity can leave for LoadingActivity without any tap.
        startBillingConnection();


        suscribeLayout = findViewById(R.id.relativeLayoutSuscribe);
        closeImage = findViewById(R.id.ivCloseSuscribe);


        subscribeButton = findViewById(R.id.suscribeButton);
        bounceAnimation = AnimationUtils.loadAnimation(this,
                R.anim.bounce);
        subscribeButton.setAnimation(bounceAnimation);
        subscribeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subscribe();
            }
        });


        // Reveals the close icon once 3000 ms have passed; the 1000 ms ticks do nothing.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                closeImage.setVisibility(View.VISIBLE);
            }
        }.start();

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLoadingScreen();
            }
        });



        premiumVideo = findViewById(R.id.ivPremium);
        // An android.resource URI built from the package name and raw id lets VideoView play the
        // video bundled in the app.
        premiumVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.premium_video));
        premiumVideo.start();

        // Restart the video when it ends so it loops
        premiumVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                premiumVideo.start();
            }
        });

    }

    /**
     * Ends the connection of the current client. Exceptions are only printed, so super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try{
            if (billingClient != null) {
                billingClient.endConnection();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }



    /**
     * Receives the result of the purchase flow. OK and ITEM_ALREADY_OWNED set premium only when a
     * verified purchase is found and never write false; a cancel or any other error only logs.
     * Every branch then opens the loading screen. An OK response with a null list falls through to
     * the error branch.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (hasVerifiedPurchase(purchases)) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
            }
            openLoadingScreen();
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // For an already-owned item, the owned subscriptions are read back from the local
            // cache instead of using the list passed in.
            Purchase.PurchasesResult ownedPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (hasVerifiedPurchase(ownedPurchases.getPurchasesList())) {
                SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES", MODE_PRIVATE).edit();
                editor.putBoolean("premium", true);
                editor.apply();
            }
            openLoadingScreen();
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Log.d("ERROR_BILLING", "Purchase canceled");
            openLoadingScreen();
        }else{
            Log.d("ERROR_BILLING", "Purchase error");
            openLoadingScreen();
        }
    }
}
