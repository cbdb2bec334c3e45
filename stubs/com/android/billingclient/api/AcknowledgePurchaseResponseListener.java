// Stand-in for the Play Billing library: no store is reached, and it answers unpaid; see README.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
