package com.jalsario.smart.brain.games.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalsario.smart.brain.games.activity.PurchasesActivity.Sku;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the billing client for one activity: connects it, hands the owned purchases (in-app and
 * subscriptions together) to the listener, starts purchase flows, consumes gem packs and credits
 * their gems, and asks for product listings.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** The response code until the client reports its set-up. */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private final Activity mActivity;
    private BillingClient mBillingClient;
    private BillingUpdatesListener mBillingUpdatesListener;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /** Tokens handed to consume, so a purchase listed twice is credited once. */
    private final Set<String> mTokensToBeConsumed = new HashSet<>();

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingClient.BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                mBillingClientResponseCode = responseCode;
                if (responseCode != BillingClient.BillingResponse.OK) {
                    Log.w(TAG, "Billing set-up failed: " + responseCode);
                    return;
                }
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
                // The activity's first onResume may come before the set-up, so the owned list is
                // handed on here too.
                queryPurchases();
            }
        });
    }

    /** Null while the activity is paused: nothing is handed on then. */
    public void setUpdateListener(BillingUpdatesListener updatesListener) {
        mBillingUpdatesListener = updatesListener;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /** Hands the full list of owned purchases on; on a failed query it hands on nothing. */
    public void queryPurchases() {
        if (mBillingClient == null || mBillingUpdatesListener == null) {
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String skuType : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
            if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
                Log.w(TAG, "Purchases query for " + skuType + " failed: " + result.getResponseCode());
                return;
            }
            purchases.addAll(result.getPurchasesList());
        }
        mBillingUpdatesListener.onPurchasesUpdated(purchases);
    }

    public void initiatePurchaseFlow(String sku, @BillingClient.SkuType String skuType) {
        if (mBillingClient == null) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    /** End of a purchase flow: a paid one hands on the full owned list again. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            queryPurchases();
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "Purchase flow cancelled");
        } else {
            Log.w(TAG, "Purchase flow failed: " + responseCode);
        }
    }

    /** Once the purchase is consumed, the gems its sku names are added, then the listener hears. */
    public void consumeAsync(String purchaseToken, final Purchase purchase) {
        if (mBillingClient == null || !mTokensToBeConsumed.add(purchaseToken)) {
            return;
        }
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    LocalDataManager.getInstance().addGems(getGems(purchase.getSku()));
                } else {
                    Log.w(TAG, "Consume of " + purchase.getSku() + " failed: " + responseCode);
                }
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onConsumeFinished(token, responseCode);
                }
            }
        });
    }

    public void querySkuDetailsAsync(@BillingClient.SkuType String skuType, List<String> skuList,
                                     SkuDetailsResponseListener listener) {
        if (mBillingClient == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        mBillingUpdatesListener = null;
    }

    private static int getGems(String sku) {
        switch (sku) {
            case Sku.SKU_GEMS_10:
            case Sku.SKU_DISCOUNT_GEMS_10:
                return 10;
            case Sku.SKU_GEMS_25:
            case Sku.SKU_DISCOUNT_GEMS_25:
                return 25;
            case Sku.SKU_GEMS_50:
            case Sku.SKU_DISCOUNT_GEMS_50:
                return 50;
            case Sku.SKU_GEMS_100:
            case Sku.SKU_DISCOUNT_GEMS_100:
                return 100;
            case Sku.SKU_GEMS_200:
            case Sku.SKU_DISCOUNT_GEMS_200:
                return 200;
            default:
                return 0;
        }
    }
}
