// Stand-in for the Play Billing 1.x client (not served here). It connects at once and answers unpaid:
// nothing is owned, a purchase flow ends USER_CANCELED, a product query lists no products and a consume
// finds nothing to consume. Its answers are posted on the main Looper, as the real client's come later.
// OWNED and payFlows are package-private and nothing in the app or the stubs fills them: only test code
// in this package (under src/test) may, to make it answer paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";

    /** Owned purchases by sku type; empty outside tests. */
    static final Map<String, List<Purchase>> OWNED = new HashMap<>();
    /** Whether a purchase flow ends paid; false outside tests. */
    static boolean payFlows;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** Drops the answers not yet delivered; the client answers nothing more. */
    public void endConnection() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = OWNED.get(skuType);
        return new Purchase.PurchasesResult(BillingResponse.OK,
                owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final int response;
        final List<Purchase> bought;
        if (payFlows) {
            Purchase purchase = new Purchase(params.getSku(), UUID.randomUUID().toString());
            List<Purchase> owned = OWNED.get(params.getSkuType());
            if (owned == null) {
                owned = new ArrayList<>();
                OWNED.put(params.getSkuType(), owned);
            }
            owned.add(purchase);
            response = BillingResponse.OK;
            bought = Collections.singletonList(purchase);
        } else {
            response = BillingResponse.USER_CANCELED;
            bought = null;
        }
        Log.i(TAG, "purchase flow " + params.getSku() + " (" + params.getSkuType() + "): "
                + (response == BillingResponse.OK ? "paid" : "cancelled"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(response, bought);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int found = ready ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        for (List<Purchase> owned : ready ? OWNED.values() : Collections.<List<Purchase>>emptyList()) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    found = BillingResponse.OK;
                }
            }
        }
        final int response = found;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final int response = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(response, new ArrayList<SkuDetails>());
            }
        });
    }
}
