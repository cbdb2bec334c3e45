/*
 * Drives the subscription screen against the billing client and reads the premium flag straight
 * from the shared preferences it is kept in. One test covers the unpaid launch and the delayed
 * close button. One covers the subscribe click, whose answer arrives on the main looper. Two feed
 * purchases into the screen's handlers directly to check which ones may set or clear the flag.
 */
package com.cyrivik.callsirenhead;

import static com.cyrivik.callsirenhead.TestSupport.idle;
import static com.cyrivik.callsirenhead.TestSupport.launch;
import static com.cyrivik.callsirenhead.TestSupport.nextStartedName;
import static com.cyrivik.callsirenhead.TestSupport.setPremium;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Paywall: the unpaid path through the billing stand-in, and purchases the app is handed. */
@RunWith(AppTestRunner.class)
public class PaywallTest {

    /**
     * Reads the same file and key that setPremium writes, and gives false when the key was never
     * written.
     */
    private static boolean premium() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE)
                .getBoolean("premium", false);
    }

    /**
     * Builds one purchase whose JSON carries the given state and acknowledged true. It is paired
     * with a fixed signature string that these tests expect not to verify.
     */
    private static List<Purchase> purchase(int state) throws Exception {
        String json = "{\"productId\":\"premium_subscription\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}";
        return Collections.singletonList(new Purchase(json, "bm90IGEgc2lnbmF0dXJl"));
    }

    @Test
    public void withNoPurchasePremiumIsFalseAndCloseShowsAfterThreeSecondsAndOpensLoading() {
        // Premium is set first so that the false below shows the launched screen clearing the
        // flag, rather than just the default.
        setPremium(true);
        SuscribeActivity paywall = launch(SuscribeActivity.class, null);
        idle();
        assertFalse(premium());
        View close = paywall.findViewById(R.id.ivCloseSuscribe);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Advances the main looper's clock by three seconds and runs any work delayed up to then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(LoadingActivity.class.getName(), nextStartedName());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void subscribeGoesThroughThePurchaseFlowAndEndsOnLoadingUnpaid() {
        SuscribeActivity paywall = launch(SuscribeActivity.class, null);
        idle();
        paywall.findViewById(R.id.suscribeButton).performClick();
        // Nothing is started during the click itself, because the billing client posts its
        // canceled answer to the main looper.
        assertNull(nextStartedName());
        idle();
        assertEquals(LoadingActivity.class.getName(), nextStartedName());
        assertFalse(premium());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyNeverSetsPremium() throws Exception {
        SuscribeActivity paywall = launch(SuscribeActivity.class, null);
        idle();
        paywall.handlePurchases(purchase(Purchase.PurchaseState.PURCHASED));
        assertFalse(premium());
        paywall.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                purchase(Purchase.PurchaseState.PURCHASED));
        assertFalse(premium());
        // nextStartedName removes the intent it reads, so this is the first activity started since
        // launch.
        assertEquals(LoadingActivity.class.getName(), nextStartedName());
    }

    @Test
    public void aPendingPurchaseClearsPremium() throws Exception {
        SuscribeActivity paywall = launch(SuscribeActivity.class, null);
        idle();
        // Premium is set after launch and idle, so only handlePurchases can be what clears it.
        setPremium(true);
        paywall.handlePurchases(purchase(Purchase.PurchaseState.PENDING));
        assertFalse(premium());
    }
}
