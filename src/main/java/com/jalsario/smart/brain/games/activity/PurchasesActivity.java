/*
 * Base activity that connects screens to Google Play Billing through BillingManager and turns
 * owned purchases into flags on the local user. The manager is created in onStart and destroyed in
 * onStop. isManagerReady becomes true once setup reports back, and until then startPurchase,
 * startSubscription and querySkuDetails return silently. querySkuDetails caches prices in default
 * shared preferences, which getPrice and getSubscriptionPrice read back without contacting
 * billing. Each purchase update reconciles the vip, ads, map and subscription flags, saves and
 * synchronizes the user only when one changed, then calls the subclass's updateUi.
 */
package com.jalsario.smart.brain.games.activity;

import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.network.SyncDataAsyncTask;
import com.jalsario.smart.brain.games.billing.BillingManager;
import com.jalsario.smart.brain.games.utils.SomeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PurchasesActivity extends AppCompatActivity implements BillingManager.BillingUpdatesListener {
  private static final String TAG = "PurchasesActivity";

  /**
   * Shared preference keys holding JSON maps keyed by SKU: the first maps to price strings, the
   * second to whole SkuDetails objects.
   */
  public static final String PREF_SKU_DETAILS = "skuDetailsInfoNew";
  public static final String PREF_SKU_SUBSCRIPTION_DETAILS = "skuDetailsSubscriptions";

  /**
   * Source-only annotation whose string constants are the product ids. The same ids drive the
   * query arrays below and the switch in onPurchasesUpdated, so a new product has to appear in all
   * three places to be priced and recognized.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Sku {
    String SKU_REMOVE_ADS = "remove_ads";
    String SKU_PRO_VERSION = "proversion";
    String SKU_UNLOCK_MAP_2 = "unlock_map2";

    String SKU_GEMS_10 = "10gems";
    String SKU_GEMS_25 = "25gems";
    String SKU_GEMS_50 = "50gems";
    String SKU_GEMS_100 = "100gems";
    String SKU_GEMS_200 = "200gems";

    /**
     * Discounted variants are separate products but grant the same entitlement as their regular id
     * in onPurchasesUpdated.
     */
    String SKU_DISCOUNT_REMOVE_ADS = "remove_ads_discount";
    String SKU_DISCOUNT_PRO_VERSION = "proversion_discount";
    String SKU_DISCOUNT_UNLOCK_MAP_2 = "unlock_map2_discount";
    String SKU_DISCOUNT_GEMS_10 = "10gems_discount";
    String SKU_DISCOUNT_GEMS_25 = "25gems_discount";
    String SKU_DISCOUNT_GEMS_50 = "50gems_discount";
    String SKU_DISCOUNT_GEMS_100 = "100gems_discount";
    String SKU_DISCOUNT_GEMS_200 = "200gems_discount";

    String SKU_SUBSCRIPTION_MODES_1 = "subscription_month_standart";
    String SKU_SUBSCRIPTION_MODES_6 = "subscription_6month_standart";
    String SKU_SUBSCRIPTION_MODES_12 = "subscription_12month_standart";
    String SKU_SUBSCRIPTION_MODES_12_V2 = "subv2_12month_standart";
    String SKU_SUBSCRIPTION_ALL_1 = "subscription_month_all";
    String SKU_SUBSCRIPTION_ALL_6 = "subscription_6month_all";
    String SKU_SUBSCRIPTION_ALL_12 = "subscription_12month_all";
    String SKU_SUBSCRIPTION_ALL_12_V2 = "subv2_12month_all";
  }

  private BillingManager mBillingManager;

  /**
   * Set by onBillingClientSetupFinished; the purchase and query methods check it together with a
   * non-null manager.
   */
  private boolean isManagerReady;

  /**
   * All sixteen one-time products, queried as INAPP; their prices end up in PREF_SKU_DETAILS.
   */
  private final static String[] IN_APP_SKUS = {
      Sku.SKU_REMOVE_ADS,
      Sku.SKU_PRO_VERSION,
      Sku.SKU_UNLOCK_MAP_2,

      Sku.SKU_GEMS_10,
      Sku.SKU_GEMS_25,
      Sku.SKU_GEMS_50,
      Sku.SKU_GEMS_100,
      Sku.SKU_GEMS_200,

      Sku.SKU_DISCOUNT_REMOVE_ADS,
      Sku.SKU_DISCOUNT_PRO_VERSION,
      Sku.SKU_DISCOUNT_UNLOCK_MAP_2,
      Sku.SKU_DISCOUNT_GEMS_10,
      Sku.SKU_DISCOUNT_GEMS_25,
      Sku.SKU_DISCOUNT_GEMS_50,
      Sku.SKU_DISCOUNT_GEMS_100,
      Sku.SKU_DISCOUNT_GEMS_200,
  };

  /**
   * The eight subscription ids, queried as SUBS; their details end up in
   * PREF_SKU_SUBSCRIPTION_DETAILS.
   */
  private final static String[] SUBS_SKUS = {
      Sku.SKU_SUBSCRIPTION_MODES_1,
      Sku.SKU_SUBSCRIPTION_MODES_6,
      Sku.SKU_SUBSCRIPTION_MODES_12,
      Sku.SKU_SUBSCRIPTION_MODES_12_V2,
      Sku.SKU_SUBSCRIPTION_ALL_1,
      Sku.SKU_SUBSCRIPTION_ALL_6,
      Sku.SKU_SUBSCRIPTION_ALL_12,
      Sku.SKU_SUBSCRIPTION_ALL_12_V2,
  };

  public void startPurchase(@Sku String productId) {
    // A tap before setup finishes, or after onStop released the manager, does nothing and logs no
    // analytics event.
    if (mBillingManager == null || !isManagerReady) {
      return;

    }
    Analytics.logEvent("Purchases", "Init \"" + productId + "\"");
    // Starts the flow as INAPP; subscription ids go through startSubscription so the SUBS type is
    // used.
    mBillingManager.initiatePurchaseFlow(productId, BillingClient.SkuType.INAPP);
  }

  public void startSubscription(@Sku String productId) {
    if (mBillingManager == null || !isManagerReady) {
      return;

    }
    Analytics.logEvent("Purchases", "Init \"" + productId + "\"");
    mBillingManager.initiatePurchaseFlow(productId, BillingClient.SkuType.SUBS);
  }

  public String getPrice(@Sku String sku) {
    // Reads only the cached map. It returns null when nothing is cached or the sku had no price in
    // the last successful INAPP query. For example, after savePrices stored {"10gems":"0.99"},
    // getPrice("10gems") yields "0.99" and getPrice("50gems") yields null.
    String json = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SKU_DETAILS, "");
    Map<String, String> data = new HashMap<>();
    if (!TextUtils.isEmpty(json)) {
      // The anonymous TypeToken subclass keeps the generic map type, so Gson builds a Map of
      // String to String instead of a raw map.
      final Type t = new TypeToken<Map<String, String>>() {
      }.getType();
      data = new Gson().fromJson(json, t);
    }
    return data.get(sku);
  }

  public SkuDetails getSubscriptionPrice(@Sku String sku) {
    // Same lookup over the subscription cache, returning the SkuDetails object Gson rebuilt from
    // its stored fields, or null when absent.
    String json = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SKU_SUBSCRIPTION_DETAILS, "");
    Map<String, SkuDetails> data = new HashMap<>();
    if (!TextUtils.isEmpty(json)) {
      final Type t = new TypeToken<Map<String, SkuDetails>>() {
      }.getType();
      data = new Gson().fromJson(json, t);
    }
    return data.get(sku);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Created only when absent. Since onStop destroys and nulls it, each return to the foreground
    // builds a fresh manager.
    if (mBillingManager == null) {
      mBillingManager = new BillingManager(this, this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-registers this activity as the listener, matching onPause, which clears it so no update
    // reaches a paused screen.
    mBillingManager.setUpdateListener(this);
    // Purchases are re-queried here only when the billing client already reports an OK response
    // code.
    if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
      mBillingManager.queryPurchases();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mBillingManager != null) {
      mBillingManager.setUpdateListener(null);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    Log.d(TAG, "Destroying helper.");
    if (mBillingManager != null) {
      // destroy is called before dropping the reference so the billing connection is released when
      // the activity stops.
      mBillingManager.destroy();
      mBillingManager = null;
    }
  }

  @Override
  public void onBillingClientSetupFinished() {
    isManagerReady = true;
  }

  @Override
  public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
    // The consume result is not inspected; the screen is refreshed whatever the response code.
    updateUi();
  }

  @Override
  public void onPurchasesUpdated(List<Purchase> purchases) {
    // Expects a non-null list. Each flag is true when at least one purchase carries its regular or
    // discount id, so an empty list clears every entitlement below.
    int size = purchases.size();
    boolean hasRemoveAds = false;
    boolean hasVip = false;
    boolean hasAllLevels = false;
    boolean hasSubscription = false;
    for (int i = 0; i < size; i++) {
      Purchase purchase = purchases.get(i);
      switch (purchase.getSku()) {
        case Sku.SKU_REMOVE_ADS:
        case Sku.SKU_DISCOUNT_REMOVE_ADS:
          hasRemoveAds = true;
          break;
        case Sku.SKU_PRO_VERSION:
        case Sku.SKU_DISCOUNT_PRO_VERSION:
          hasVip = true;
          break;
        case Sku.SKU_UNLOCK_MAP_2:
        case Sku.SKU_DISCOUNT_UNLOCK_MAP_2:
          hasAllLevels = true;
          break;

        // gems are consumable and get consumed right away
        case Sku.SKU_GEMS_10:
        case Sku.SKU_GEMS_25:
        case Sku.SKU_GEMS_50:
        case Sku.SKU_GEMS_100:
        case Sku.SKU_GEMS_200:
        case Sku.SKU_DISCOUNT_GEMS_10:
        case Sku.SKU_DISCOUNT_GEMS_25:
        case Sku.SKU_DISCOUNT_GEMS_50:
        case Sku.SKU_DISCOUNT_GEMS_100:
        case Sku.SKU_DISCOUNT_GEMS_200:
          // Each gem purchase is handed back for consumption and sets no flag; onConsumeFinished
          // only refreshes the UI.
          mBillingManager.consumeAsync(purchase.getPurchaseToken(), purchase);
          break;

        case Sku.SKU_SUBSCRIPTION_MODES_1:
        case Sku.SKU_SUBSCRIPTION_MODES_6:
        case Sku.SKU_SUBSCRIPTION_MODES_12:
        case Sku.SKU_SUBSCRIPTION_MODES_12_V2:
        case Sku.SKU_SUBSCRIPTION_ALL_1:
        case Sku.SKU_SUBSCRIPTION_ALL_6:
        case Sku.SKU_SUBSCRIPTION_ALL_12:
        case Sku.SKU_SUBSCRIPTION_ALL_12_V2:
          hasSubscription = true;
          break;
      }

    }

    // Every entitlement is reconciled in both directions against the local user. For example,
    // purchases [proversion_discount] with user.vip false sets vip, switches the user type to
    // OLD_CONTINUE and marks a sync, while a later update without that purchase turns vip back
    // off.
    LocalUser user = LocalDataManager.getInstance().getLocalUser();
    boolean shouldSync = false;

    if (hasVip && !user.vip) {
      user.vip = true;
      SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
      SomeManager.getInstance().setJsonAlphaTestUser(false);
      shouldSync = true;
    }
    if (!hasVip && user.vip) {
      user.vip = false;
      shouldSync = true;
    }

    // Gaining ads removal, vip or map 2 each applies the same SomeManager changes; losing one only
    // clears the flag.
    if (hasRemoveAds && !user.adsRemoved) {
      user.adsRemoved = true;
      SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
      SomeManager.getInstance().setJsonAlphaTestUser(false);
      shouldSync = true;
    }
    if (!hasRemoveAds && user.adsRemoved) {
      user.adsRemoved = false;
      shouldSync = true;
    }

    if (hasAllLevels && !user.map2Unlocked) {
      user.map2Unlocked = true;
      SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
      SomeManager.getInstance().setJsonAlphaTestUser(false);
      shouldSync = true;
    }
    if (!hasAllLevels && user.map2Unlocked) {
      user.map2Unlocked = false;
      shouldSync = true;
    }

    // Subscriptions only toggle the flag, without the SomeManager calls.
    if (hasSubscription && !user.subscribed) {
      user.subscribed = true;
      shouldSync = true;
    }
    if (!hasSubscription && user.subscribed) {
      user.subscribed = false;
      shouldSync = true;
    }

    // Saving and synchronizing happen once per update and only after a change. isUploaded is
    // cleared before saving, so the stored user is marked as not yet uploaded.
    if (shouldSync) {
      user.isUploaded = false;
      user.save();
      SyncDataAsyncTask.synchronize();
    }
    // Runs on every update, whether or not anything changed.
    updateUi();
  }

  /**
   * Subclasses refresh their views here; it is called after each purchase update and each consume
   * result.
   */
  protected abstract void updateUi();

  protected void querySkuDetails() {
    if (mBillingManager == null || !isManagerReady) {
      return;

    }
    // The two queries run independently, so one type's prices can be cached while the other type's
    // query failed.
    mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, Arrays.asList(IN_APP_SKUS), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(int responseCode, final List<SkuDetails> skuDetailsList) {
        // A failed or empty response leaves the previous cache untouched.
        if (responseCode != BillingClient.BillingResponse.OK) {
          Log.w(TAG, "Unsuccessful query for type: " + BillingClient.SkuType.INAPP + ". Error code: " + responseCode);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
          savePrices(skuDetailsList);
        }
      }
    });

    mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, Arrays.asList(SUBS_SKUS), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(int responseCode, final List<SkuDetails> skuDetailsList) {
        if (responseCode != BillingClient.BillingResponse.OK) {
          Log.w(TAG, "Unsuccessful query for type: " + BillingClient.SkuType.SUBS + ". Error code: " + responseCode);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
          saveSubscriptionPrices(skuDetailsList);
        }
      }
    });

  }

  private void saveSubscriptionPrices(final List<SkuDetails> skuDetailsList) {
    // Null entries are skipped and a repeated sku keeps the last one. The whole preference is
    // replaced, so ids missing from this response disappear from the cache.
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    for (SkuDetails skuDetails : skuDetailsList) {
      if (skuDetails != null) {
        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
      }
    }
    String json = new Gson().toJson(skuDetailsMap);
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_SKU_SUBSCRIPTION_DETAILS, json).apply();
  }

  /**
   * Keeps only the formatted price string per sku, unlike the subscription cache, which stores
   * full details.
   */
  private void savePrices(final List<SkuDetails> skuDetailsList) {
    Map<String, String> skuDetailsMap = new HashMap<>();
    for (SkuDetails skuDetails : skuDetailsList) {
      if (skuDetails != null) {
        skuDetailsMap.put(skuDetails.getSku(), skuDetails.getPrice());
      }
    }
    String json = new Gson().toJson(skuDetailsMap);
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_SKU_DETAILS, json).apply();
  }
}
