package com.android.billingclient.api;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Test-only: the one way to make the billing stand-in answer paid, and what it was asked. */
public final class PaidBilling {
    private PaidBilling() {
    }

    /** Purchase flows end paid from now on. */
    public static void payFlows() {
        BillingClient.payFlows = true;
    }

    public static void own(String skuType, String sku) {
        List<Purchase> owned = BillingClient.OWNED.get(skuType);
        if (owned == null) {
            owned = new ArrayList<>();
            BillingClient.OWNED.put(skuType, owned);
        }
        owned.add(new Purchase(sku, UUID.randomUUID().toString()));
    }

    public static List<String> owned(String skuType) {
        List<String> skus = new ArrayList<>();
        List<Purchase> owned = BillingClient.OWNED.get(skuType);
        for (Purchase purchase : owned == null ? new ArrayList<Purchase>() : owned) {
            skus.add(purchase.getSku());
        }
        return skus;
    }

    /** The purchase flows started so far, as the stand-in logs them: "sku (type): paid|cancelled". */
    public static List<String> flows() {
        List<String> flows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            flows.add(item.msg.replace("purchase flow ", ""));
        }
        return flows;
    }

    /** Back to unpaid: nothing owned, flows cancelled. */
    public static void reset() {
        BillingClient.OWNED.clear();
        BillingClient.payFlows = false;
    }
}
