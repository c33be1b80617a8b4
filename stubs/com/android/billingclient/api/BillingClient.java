// Stand-in for the Play Billing client (not served here): only the product types and response codes the app
// refers to. Nothing is ever owned here; a purchase flow ends with USER_CANCELED.
package com.android.billingclient.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BillingClient {
    private BillingClient() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }
}
