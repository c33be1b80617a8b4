// Stand-in for the Play Billing client (not served here): receives the end of the connection set-up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
