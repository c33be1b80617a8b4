/*
 * Singleton wrapper around Firebase Remote Config. Construction turns developer mode off,
 * registers defaults from an XML resource and immediately starts a fetch, so getters return
 * defaults until a fetch is activated. Getters read typed values by key, narrowing longs to int
 * and doubles to float. When the fetch completes, successful values are activated and JSON games
 * may be reset for alpha-test users. Every registered callback then runs once and is removed,
 * whether the fetch succeeded or failed.
 */
package com.jalsario.smart.brain.games.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteConfig {

    /**
     * Passed to fetch as the cache lifetime in seconds; within it a fetch may be served from
     * cached values.
     */
    private static final long CACHE_EXPIRATION = 3600; // 1 hour in seconds.

    /**
     * Each key is looked up in the activated values, then in the defaults resource; a key missing
     * from both yields the library's static default (false, 0 or an empty string).
     */
    private static final String STARTING_GEMS_NUMBER = "starting_gems_number";
    private static final String WATCH_VIDEO_GEMS_EARNED_NUMBER = "watch_video_gems_earned_number";
    private static final String SHOP_MENU_SORT_ORDER_FROM_LARGEST = "shop_menu_sort_order_from_largest";
    private static final String IS_DISCOUNT_SKU_REMOVE_ADS = "use_discount_sku_remove_ads";
    private static final String IS_DISCOUNT_SKU_PRO_VERSION = "use_discount_sku_pro_version";
    private static final String IS_DISCOUNT_SKU_UNLOCK_MAP_2 = "use_discount_sku_unlock_map_2";
    private static final String IS_DISCOUNT_SKU_GEMS_10 = "use_discount_sku_gems_10";
    private static final String IS_DISCOUNT_SKU_GEMS_25 = "use_discount_sku_gems_25";
    private static final String IS_DISCOUNT_SKU_GEMS_50 = "use_discount_sku_gems_50";
    private static final String IS_DISCOUNT_SKU_GEMS_100 = "use_discount_sku_gems_100";
    private static final String IS_DISCOUNT_SKU_GEMS_200 = "use_discount_sku_gems_200";
    private static final String PRO_VERSION_DISCOUNT_STRING = "pro_version_discount_string";
    private static final String UPGRADE_TEXT_ALTERNATIVE = "upgrade_text_alternative";
    private static final String UNLOCK_MAP_2_LEVEL = "unlock_map_2_level";
    private static final String INTERSTITIAL_INTERVAL = "interstitial_interval";
    private static final String PROVERSION_DIALOG_FIRST_TIME = "proversion_dialog_first_time";
    private static final String PROVERSION_DIALOG_INTERVAL = "proversion_dialog_interval";
    private static final String REMOVE_ADS_DIALOG_SESSION_UNTIL_SHOW = "remove_ads_dialog_session_until_show";
    private static final String LEVEL_JSON_ALPHA_TEST = "levels_json_alpha_test";
    private static final String USER_TYPE_OLD_CONTINUE = "user_type_old_continue_koef";
    private static final String USER_TYPE_SUBSCRIPTION = "user_type_subscription_koef";
    private static final String USER_TYPE_SUBSCRIPTION_MODES = "user_type_subscription_modes_koef";

    /**
     * Replaced by init and created lazily by getInstance.
     */
    private static RemoteConfig instance;
    /**
     * Pending one-shot listeners, drained by the fetch completion handler.
     */
    private List<Callback> callbacks = new ArrayList<>();

    private FirebaseRemoteConfig firebaseRemoteConfig;

    private RemoteConfig() {
        // Settings and defaults are set before fetching, so getters called before completion see
        // the defaults.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        long cacheExpiration = CACHE_EXPIRATION;
        // In developer mode an expiration of 0 makes each fetch go to the server instead of the
        // cache.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Without activation, getters keep returning the previous values even
                            // after a successful fetch.
                            firebaseRemoteConfig.activateFetched();
                            // Runs after activation, so isLevelsJsonAlphaTest reads the new value;
                            // both the stored per-user flag and the remote flag must be set.
                            if (SomeManager.getInstance().isJsonAlphaTestUser()
                                    && isLevelsJsonAlphaTest()) {
                                LocalDataManager.getInstance().resetJsonGames();
                            }
                        }
                        // Callbacks run even on a failed fetch. Removing through the iterator
                        // avoids a ConcurrentModificationException and makes each callback fire
                        // once; null entries are skipped but still removed.
                        for (Iterator<Callback> iterator = callbacks.iterator(); iterator.hasNext(); ) {
                            Callback callback = iterator.next();
                            if (callback != null) {
                                callback.onCompleted();
                            }
                            iterator.remove();
                        }
                    }
                });
    }

    /**
     * Each call builds a new instance and starts another fetch; callbacks registered on an earlier
     * instance stay with it.
     */
    public static void init() {
        instance = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {
        // just in case
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * fetchRemoteConfig runs only from the constructor, so a callback added after that fetch
     * completes stays in the list without being called.
     */
    public void addOnCompletionListener(Callback callback) {
        callbacks.add(callback);
    }

    public boolean isDiscountSkuRemoveAds() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_REMOVE_ADS);
    }

    public boolean isDiscountSkuProVersion() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_PRO_VERSION);
    }

    public boolean isDiscountSkuUnlockMap2() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_UNLOCK_MAP_2);
    }

    public String getProVersionDiscountString() {
        return firebaseRemoteConfig.getString(PRO_VERSION_DISCOUNT_STRING);
    }

    public boolean isDiscountSkuGems10() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_GEMS_10);
    }

    public boolean isDiscountSkuGems25() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_GEMS_25);
    }

    public boolean isDiscountSkuGems50() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_GEMS_50);
    }

    public boolean isDiscountSkuGems100() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_GEMS_100);
    }

    public boolean isDiscountSkuGems200() {
        return firebaseRemoteConfig.getBoolean(IS_DISCOUNT_SKU_GEMS_200);
    }

    public int getStartingGemsNumber() {
        // The narrowing cast wraps values outside int range; a remote 3000000000 becomes negative.
        return (int) firebaseRemoteConfig.getLong(STARTING_GEMS_NUMBER);
    }

    public int getWatchVideoGemsEarnedNumber() {
        return (int) firebaseRemoteConfig.getLong(WATCH_VIDEO_GEMS_EARNED_NUMBER);
    }

    public int getUnlockMap2Level() {
        return (int) firebaseRemoteConfig.getLong(UNLOCK_MAP_2_LEVEL);
    }

    public boolean getShopMenuSortOrderFromLargest() {
        return firebaseRemoteConfig.getBoolean(SHOP_MENU_SORT_ORDER_FROM_LARGEST);
    }

    public int getInterstitialInterval() {
        return (int) firebaseRemoteConfig.getLong(INTERSTITIAL_INTERVAL);
    }

    public int getProversionDialogFirstTime() {
        return (int) firebaseRemoteConfig.getLong(PROVERSION_DIALOG_FIRST_TIME);
    }

    public int getProversionDialogInterval() {
        return (int) firebaseRemoteConfig.getLong(PROVERSION_DIALOG_INTERVAL);
    }

    public int getRemoveAdsDialogSessionUntilShow() {
        return (int) firebaseRemoteConfig.getLong(REMOVE_ADS_DIALOG_SESSION_UNTIL_SHOW);
    }

    @Nullable
    public String getUpgradeTextAlternative() {
        return firebaseRemoteConfig.getString(UPGRADE_TEXT_ALTERNATIVE);
    }

    public boolean isLevelsJsonAlphaTest() {
        // Cast to int before comparing: 2 gives true, but 4294967296 truncates to 0 and gives
        // false.
        return ((int) firebaseRemoteConfig.getLong(LEVEL_JSON_ALPHA_TEST)) != 0;
    }

    public float getUserTypeOldContinueKoef() {
        // These coefficients act as cumulative probability thresholds when SomeManager picks a
        // user type.
        return (float) firebaseRemoteConfig.getDouble(USER_TYPE_OLD_CONTINUE);
    }

    public float getUserTypeSubscriptionKoef() {
        return (float) firebaseRemoteConfig.getDouble(USER_TYPE_SUBSCRIPTION);
    }

    public float getUserTypeSubscriptionModesKoef() {
        return (float) firebaseRemoteConfig.getDouble(USER_TYPE_SUBSCRIPTION_MODES);
    }

    public interface Callback {
        void onCompleted();
    }
}
