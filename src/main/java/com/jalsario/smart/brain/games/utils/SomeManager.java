/*
 * Process-wide singleton that decides feature access per user. getUserType assigns a UserType once
 * per install and persists it in default SharedPreferences. Each feature check combines that type
 * with flags on the LocalUser from LocalDataManager, and some checks add a one-day trial counted
 * from the package's first install time. Never-updated installs are split among three types by
 * RemoteConfig coefficients and marked as JSON alpha-test users, which RemoteConfig reads after
 * its fetch; installs that have been updated become OLD.
 */
package com.jalsario.smart.brain.games.utils;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SomeManager {
    /**
     * Preference key for the alpha-test flag, written on first type selection and read by
     * RemoteConfig after a fetch.
     */
    public static final String IS_JSON_ALPHA_TEST_USER = "is_json_alpha_test_user";
    private static final String PREF_USER_TYPE = "prefSelectedUserType";
    /**
     * 86,400,000 ms.
     */
    private static final long FREE_TIME = 24 * 60 * 60 * 1000; // 1 day

    private final static SomeManager instance = new SomeManager();

    /**
     * In-memory cache, null until the first getUserType or setUserType call.
     */
    private UserType userType;

    private SomeManager() {

    }

    public static SomeManager getInstance() {
        return instance;
    }

    public UserType getUserType() {
        if (userType == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance());
            String userTypeString = prefs.getString(PREF_USER_TYPE, null);
            if (TextUtils.isEmpty(userTypeString)) {
                // First install and last update times are equal only when the package has never
                // been updated, so an install that has since been updated is classified as OLD.
                if (getFirstInstallTime() == getLastUpdateTime()) {
                    // Cumulative thresholds: with coefficients 0.3 and 0.5, rand in [0,0.3) gives
                    // OLD_CONTINUE, [0.3,0.8) gives SUBSCRIPTION and [0.8,1) gives
                    // MODES_SUBSCRIPTION. The coefficients are whatever RemoteConfig holds at this
                    // moment, defaults if no fetch is active yet.
                    double rand = Math.random();
                    if (rand < RemoteConfig.getInstance().getUserTypeOldContinueKoef()) {
                        userType = UserType.OLD_CONTINUE;
                        Analytics.logEvent("General", "Selected User Type is: OLD_CONTINUE");
                    } else if (rand < RemoteConfig.getInstance().getUserTypeOldContinueKoef() +
                            RemoteConfig.getInstance().getUserTypeSubscriptionKoef()) {
                        userType = UserType.SUBSCRIPTION;
                        Analytics.logEvent("General", "Selected User Type is: SUBSCRIPTION");
                    } else {
                        userType = UserType.MODES_SUBSCRIPTION;
                        Analytics.logEvent("General", "Selected User Type is: MODES_SUBSCRIPTION");
                    }
                    setJsonAlphaTestUser(true);
                    Analytics.logEvent("General", "New Json alpha test user");
                } else {
                    userType = UserType.OLD;
                    Analytics.logEvent("General", "Selected User Type is: OLD");
                }
                // Persisting makes the choice stable across launches. valueOf below throws
                // IllegalArgumentException if the stored string is no longer a constant name.
                prefs.edit().putString(PREF_USER_TYPE, userType.name()).apply();
            } else {
                userType = UserType.valueOf(userTypeString);
            }
        }
        return userType;
    }

    /**
     * Overrides and persists the type without touching the alpha-test flag.
     */
    public void setUserType(UserType userType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance());
        prefs.edit().putString(PREF_USER_TYPE, userType.name()).apply();
        this.userType = userType;
    }

    /**
     * Subscription types always count as ad-free; old types need a purchase or vip. Here and in
     * the checks below the switch covers every constant, and the final return only satisfies the
     * compiler.
     */
    public boolean isAdsRemoved() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
                return localUser.adsRemoved || localUser.vip;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                return true;
        }
        return false;
    }

    public boolean isMap2Unlocked() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
                return localUser.map2Unlocked || localUser.vip;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                return true;
        }
        return false;
    }

    public boolean isHideBuyButtons() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
                return localUser.vip;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                return true;
        }
        return false;
    }

    /**
     * The inverse of vip for old types, while subscription types never see the dialog.
     */
    public boolean isShowBuyProDialog() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
                return !localUser.vip;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                return false;
        }
        return false;
    }

    /**
     * Only unsubscribed SUBSCRIPTION users are blocked, and only after FREE_TIME since first
     * install: installed 25 hours ago means blocked, 23 hours ago means not.
     */
    public boolean isGamesBlocked() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
            case MODES_SUBSCRIPTION:
                return false;
            case SUBSCRIPTION:
                if (localUser.subscribed) {
                    return false;
                } else {
                    return System.currentTimeMillis() - getFirstInstallTime() > FREE_TIME;
                }
        }
        return false;
    }

    /**
     * Applies the same one-day trial rule to both subscription types.
     */
    public boolean isModeBlocked() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
            case OLD_CONTINUE:
                return false;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                if (localUser.subscribed) {
                    return false;
                } else {
                    return System.currentTimeMillis() - getFirstInstallTime() > FREE_TIME;
                }
        }
        return false;
    }

    /**
     * Has no trial window: unsubscribed subscription users are blocked at once, and OLD_CONTINUE
     * users are blocked unless vip.
     */
    public boolean isAllGamesBlocked() {
        UserType userType = getUserType();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        switch (userType) {
            case OLD:
                return false;
            case OLD_CONTINUE:
                return !localUser.vip;
            case SUBSCRIPTION:
            case MODES_SUBSCRIPTION:
                return !localUser.subscribed;
        }
        return false;
    }

    /**
     * If the app's own package is not found, the current time is returned, so elapsed trial time
     * reads as zero.
     */
    private long getFirstInstallTime() {
        long currentTime = System.currentTimeMillis();
        try {
            PackageInfo packageInfo = MemoryApplicationModel.getInstance().getPackageManager()
                    .getPackageInfo(MemoryApplicationModel.getInstance().getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return currentTime;
        }
    }

    private long getLastUpdateTime() {
        long currentTime = System.currentTimeMillis();
        try {
            PackageInfo packageInfo = MemoryApplicationModel.getInstance().getPackageManager()
                    .getPackageInfo(MemoryApplicationModel.getInstance().getPackageName(), 0);
            return packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return currentTime;
        }
    }

    public void setJsonAlphaTestUser(boolean isAlphaTestUser) {
        PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance())
                .edit()
                .putBoolean(IS_JSON_ALPHA_TEST_USER, isAlphaTestUser)
                .apply();
    }

    public boolean isJsonAlphaTestUser() {
        return PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance())
                .getBoolean(IS_JSON_ALPHA_TEST_USER, false);
    }

    public enum UserType {
        OLD,
        OLD_CONTINUE,
        SUBSCRIPTION,
        MODES_SUBSCRIPTION;
        /**
         * values() returns a new array on each call, so the list is built once.
         */
        private static final List<UserType> VALUES =
                Collections.unmodifiableList(Arrays.asList(values()));
        private static final int SIZE = VALUES.size();

        /**
         * Uniform pick among the four constants, using a new Random on each call.
         */
        public static UserType randomType()  {
            return VALUES.get(new Random().nextInt(SIZE));
        }
    }
}
