/*
 * Robolectric tests drive the gem shop and the premium, remove-ads, subscription, free-trial and
 * unlock dialogs on an AllGamesActivity. They check which SKU each button hands to PaidBilling and
 * how the gem count and the LocalUser flags change. setUp cold-starts the app, sets the user type,
 * builds the activity and idles the main looper before any dialog is made. PaidBilling records
 * each flow as "sku (type): outcome"; flows come back cancelled until a test calls
 * PaidBilling.payFlows(). Helpers seed Remote Config values and the cached subscription listing,
 * and lay out the shop list so its rows can be clicked.
 */
package com.jalsario.smart.brain.games.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.activity.AllGamesActivity;
import com.jalsario.smart.brain.games.activity.PurchasesActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop and the offer dialogs on a PurchasesActivity (All games), on the billing stand-in: unpaid
 * as the app runs, paid where a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Kept so a test can drive lifecycle steps (pause, stop, restart, resume) on the same activity
     * that hosts the dialogs.
     */
    private ActivityController<AllGamesActivity> controller;
    private AllGamesActivity host;

    @Before
    public void setUp() {
        AppTestSupport.coldStart();
        // OLD_CONTINUE is the baseline type; theSkuFollowsTheDiscountFlagAndTheUserType switches
        // it later to see the subscription SKU change.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
        controller = Robolectric.buildActivity(AllGamesActivity.class).setup();
        host = controller.get();
        // Lets work posted during the activity's start run before a test opens dialogs on it.
        idle();
    }

    @After
    public void tearDown() {
        // PaidBilling's state is reached through static calls, so it is reset here; otherwise
        // owned SKUs and recorded flows could carry into the next test.
        PaidBilling.reset();
        AppTestSupport.endProcess();
    }

    /** Runs what is due, frames too: a dialog's views are attached at its first frame. */
    private static void idle() {
        // Advances the main looper's clock by 50 ms, so delayed tasks and frame callbacks due in
        // that span run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static LocalUser user() {
        return LocalDataManager.getInstance().getLocalUser();
    }

    /** Sets a Remote Config value as a fetch would bring it. */
    @SuppressWarnings("unchecked")
    private static void remote(String key, String value) throws Exception {
        // Writes straight into FirebaseRemoteConfig's private "values" map by reflection; the cast
        // assumes that map holds String to String.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put(key, value);
    }

    /** The subscription listing as PurchasesActivity caches it after a product query. */
    private void listSubscriptions(String... skus) {
        // Every listed SKU gets the same price, since the tests look only at which SKU a button
        // picks.
        Map<String, SkuDetails> listed = new HashMap<>();
        for (String sku : skus) {
            listed.put(sku, new SkuDetails(sku, "$12.00", 12000000, "USD"));
        }
        // Stored as JSON under PREF_SKU_SUBSCRIPTION_DETAILS; apply() updates the in-memory
        // preferences at once, so dialogs built afterwards read the listing.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putString(PurchasesActivity.PREF_SKU_SUBSCRIPTION_DETAILS, new Gson().toJson(listed)).apply();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private DialogShop shop() {
        // Buy clicks go to host.startPurchase so PaidBilling records the flow; the video grant is
        // checked through the gem count, so onAdWatched does nothing here.
        DialogShop shop = new DialogShop(host, new DialogShop.ShopClickListener() {
            @Override
            public void onBuyClick(String sku) {
                host.startPurchase(sku);
            }

            @Override
            public void onAdWatched() {
            }
        });
        shop.show();
        idle();
        // A RecyclerView binds rows only when measured and laid out; an exact 480 by 4000 box
        // gives room for every row the tests use (positions 0 to 3).
        RecyclerView list = shop.findViewById(R.id.dialog_shop_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return shop;
    }

    private static View shopRow(DialogShop shop, int position) {
        RecyclerView list = shop.findViewById(R.id.dialog_shop_recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // fail here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void watchVideo(DialogShop shop) {
        // The watch-video button sits on row 0 of the shop list.
        shopRow(shop, 0).findViewById(R.id.shop_item_watch_video_button).performClick();
        idle();
    }

    private static void buy(DialogShop shop, int position) {
        shopRow(shop, position).findViewById(R.id.shop_item_buy_button).performClick();
        idle();
    }

    @Test
    public void shopPacksStartTheirPurchaseAndAConsumedPackAddsItsGemsAndTheVideoAddsGems() {
        // Baseline gems; the starting count depends on setup, so every later check is relative to
        // it.
        int gems = LocalDataManager.getInstance().getGemsCount();
        DialogShop shop = shop();
        assertEquals(String.valueOf(gems), ((TextView) shop.findViewById(R.id.dialog_shop_gems_count)).getText().toString());

        // Row 2 is the 25-gem pack; unpaid, its flow is recorded as cancelled and the gem count
        // stays put.
        buy(shop, 2);
        assertEquals(Collections.singletonList("25gems (inapp): cancelled"), PaidBilling.flows());
        assertEquals(gems, LocalDataManager.getInstance().getGemsCount());

        // From here flows are paid: the second buy adds 25 gems and the pack is consumed, leaving
        // no owned in-app SKU, so it can be bought again.
        PaidBilling.payFlows();
        buy(shop, 2);
        assertEquals(gems + 25, LocalDataManager.getInstance().getGemsCount());
        assertTrue("consumed", PaidBilling.owned(BillingClient.SkuType.INAPP).isEmpty());

        // One video adds 3 gems, and the shop's counter label follows: gems + 25 + 3 = gems + 28.
        watchVideo(shop);
        assertEquals(gems + 25 + 3, LocalDataManager.getInstance().getGemsCount());
        assertEquals(String.valueOf(gems + 28), ((TextView) shop.findViewById(R.id.dialog_shop_gems_count)).getText().toString());
    }

    @Test
    public void offerButtonsStartTheFlowOfTheirSkuAndUnpaidGrantNothing() {
        // The subscription and trial dialogs read this cached listing; with OLD_CONTINUE the
        // six-month button picks subscription_6month_all and the trial picks subv2_12month_all.
        listSubscriptions("subscription_month_all", "subscription_6month_all", "subscription_12month_all",
                "subv2_12month_all");
        BecomePremiumDialog premium = new BecomePremiumDialog(host, R.string.get_pro_unlock_all_games, "test", null);
        premium.show();
        idle();
        // With no discount flag the upgrade starts "proversion", and the dialog closes after the
        // click.
        click(premium, R.id.upgrade);
        assertFalse(premium.isShowing());

        RemoveAdsDialog removeAds = new RemoveAdsDialog(host);
        removeAds.show();
        idle();
        click(removeAds, R.id.upgrade);
        // The close button dismisses the remove-ads dialog.
        click(removeAds, R.id.close);
        assertFalse(removeAds.isShowing());

        DialogSubscription subscription = new DialogSubscription(host, R.string.subscriptions_dialog_title,
                new DialogSubscription.SubscriptionClickListener() {
                    @Override
                    public void onClick(String sku) {
                        host.startSubscription(sku);
                    }
                });
        subscription.show();
        idle();
        // Six-month button: expected flow "subscription_6month_all (subs)".
        click(subscription, R.id.six_month_button);

        DialogFreeTrial trial = new DialogFreeTrial(host, DialogFreeTrial.TYPE_ALL, new DialogFreeTrial.TrialClickListener() {
            @Override
            public void onClick(String sku) {
                host.startSubscription(sku);
            }
        });
        trial.show();
        idle();
        // TYPE_ALL trial: expected flow "subv2_12month_all (subs)"; the dialog closes on the
        // click.
        click(trial, R.id.start_trial);
        assertFalse(trial.isShowing());

        DialogUnlockLevels unlock = new DialogUnlockLevels(host, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.startPurchase("unlock_map2");
            }
        });
        unlock.show();
        idle();
        click(unlock, R.id.dialog_unlock_levels_button);
        assertFalse(unlock.isShowing());

        // Flows are listed in click order, one per button, each cancelled because payFlows was
        // never called.
        assertEquals(Arrays.asList("proversion (inapp): cancelled", "remove_ads (inapp): cancelled",
                "subscription_6month_all (subs): cancelled", "subv2_12month_all (subs): cancelled",
                "unlock_map2 (inapp): cancelled"), PaidBilling.flows());
        LocalUser user = user();
        // No flag turns on, since no flow was paid.
        assertFalse(user.vip || user.adsRemoved || user.subscribed || user.map2Unlocked);
    }

    @Test
    public void anOwnedSkuSetsItsFlagAndALaterListWithoutItClearsIt() {
        // Owned SKUs: proversion_discount sets vip, remove_ads sets adsRemoved, unlock_map2 sets
        // map2Unlocked, and subv2_12month_standart sets subscribed.
        PaidBilling.own(BillingClient.SkuType.INAPP, "proversion_discount");
        PaidBilling.own(BillingClient.SkuType.INAPP, "remove_ads");
        PaidBilling.own(BillingClient.SkuType.INAPP, "unlock_map2");
        PaidBilling.own(BillingClient.SkuType.SUBS, "subv2_12month_standart");
        // pause().resume() makes the activity read owned purchases again and set the flags from
        // them.
        controller.pause().resume();
        LocalUser user = user();
        assertTrue(user.vip && user.adsRemoved && user.map2Unlocked && user.subscribed);
        // A vip user has no games blocked.
        assertFalse("a vip user has all games", SomeManager.getInstance().isAllGamesBlocked());

        // After reset nothing is owned; a full stop, restart and resume cycle rereads the list,
        // and the idle lets that result land.
        PaidBilling.reset();
        controller.pause().stop().restart().start().resume();
        idle();
        // Checks the LocalUser fetched before the reread, so the flags are cleared on that same
        // object.
        assertFalse(user.vip || user.adsRemoved || user.map2Unlocked || user.subscribed);
    }

    @Test
    public void aRewardedVideoAddsGemsAtMostFourTimesInThreeHours() {
        // Each video adds 3 gems: after watch i the count is gems + 3i, reaching gems + 12 after
        // four.
        int gems = LocalDataManager.getInstance().getGemsCount();
        DialogShop shop = shop();
        for (int i = 1; i <= 4; i++) {
            watchVideo(shop);
            assertEquals(gems + 3 * i, LocalDataManager.getInstance().getGemsCount());
        }
        // A fifth video inside the window grants nothing (count stays gems + 12) and shows the
        // ads_wait_message toast.
        watchVideo(shop);
        assertEquals(gems + 12, LocalDataManager.getInstance().getGemsCount());
        assertEquals(host.getString(R.string.ads_wait_message), ShadowToast.getTextOfLatestToast());

        // The three hours are over: the stored end of the window lies in the past.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putLong("rewarded_video_time_limit", System.currentTimeMillis() - 1).apply();
        // With "rewarded_video_time_limit" set one millisecond in the past, a new window opens and
        // the video adds 3 again: gems + 15.
        watchVideo(shop);
        assertEquals(gems + 15, LocalDataManager.getInstance().getGemsCount());
    }

    @Test
    public void theSkuFollowsTheDiscountFlagAndTheUserType() throws Exception {
        // Lists the 12-month SKUs of both families so each user type and trial type finds its own
        // SKU.
        listSubscriptions("subscription_12month_all", "subscription_12month_standart", "subv2_12month_all",
                "subv2_12month_standart");
        // These three flags switch pro version, remove ads and the 50-gem pack to their
        // "_discount" SKUs; the 25-gem pack has none and keeps its plain SKU.
        remote("use_discount_sku_pro_version", "true");
        remote("use_discount_sku_remove_ads", "true");
        remote("use_discount_sku_gems_50", "true");
        BecomePremiumDialog premium = new BecomePremiumDialog(host, R.string.get_pro_unlock_all_games, "test", null);
        premium.show();
        idle();
        // With the discount flag the premium dialog's discount label reads "-50%".
        assertEquals("-50%", ((TextView) premium.findViewById(R.id.discount)).getText().toString());
        click(premium, R.id.upgrade);
        RemoveAdsDialog removeAds = new RemoveAdsDialog(host);
        removeAds.show();
        idle();
        click(removeAds, R.id.upgrade);
        DialogShop shop = shop();
        // Row 2 gives "25gems", row 3 "50gems_discount".
        buy(shop, 2);
        buy(shop, 3);

        DialogSubscription.SubscriptionClickListener subscribe = new DialogSubscription.SubscriptionClickListener() {
            @Override
            public void onClick(String sku) {
                host.startSubscription(sku);
            }
        };
        // The user type is set before each dialog is built: MODES_SUBSCRIPTION leads the
        // twelve-month button to subscription_12month_standart, SUBSCRIPTION to
        // subscription_12month_all.
        SomeManager.getInstance().setUserType(SomeManager.UserType.MODES_SUBSCRIPTION);
        DialogSubscription modes = new DialogSubscription(host, R.string.subscriptions_dialog_title, subscribe);
        modes.show();
        idle();
        click(modes, R.id.twelve_month_button);
        SomeManager.getInstance().setUserType(SomeManager.UserType.SUBSCRIPTION);
        DialogSubscription all = new DialogSubscription(host, R.string.subscriptions_dialog_title, subscribe);
        all.show();
        idle();
        click(all, R.id.twelve_month_button);

        DialogFreeTrial.TrialClickListener trial = new DialogFreeTrial.TrialClickListener() {
            @Override
            public void onClick(String sku) {
                host.startSubscription(sku);
            }
        };
        // TYPE_MODES hides plate_3 and starts subv2_12month_standart; TYPE_ALL shows plate_3 and
        // starts subv2_12month_all.
        DialogFreeTrial trialModes = new DialogFreeTrial(host, DialogFreeTrial.TYPE_MODES, trial);
        trialModes.show();
        idle();
        assertEquals(View.GONE, trialModes.findViewById(R.id.plate_3).getVisibility());
        click(trialModes, R.id.start_trial);
        DialogFreeTrial trialAll = new DialogFreeTrial(host, DialogFreeTrial.TYPE_ALL, trial);
        trialAll.show();
        idle();
        assertEquals(View.VISIBLE, trialAll.findViewById(R.id.plate_3).getVisibility());
        click(trialAll, R.id.start_trial);

        // Eight flows in click order: four from the premium, remove-ads and shop buttons, four
        // from the subscription and trial dialogs.
        List<String> flows = PaidBilling.flows();
        assertEquals(Arrays.asList("proversion_discount (inapp): cancelled", "remove_ads_discount (inapp): cancelled",
                "25gems (inapp): cancelled", "50gems_discount (inapp): cancelled",
                "subscription_12month_standart (subs): cancelled", "subscription_12month_all (subs): cancelled",
                "subv2_12month_standart (subs): cancelled", "subv2_12month_all (subs): cancelled"), flows);
    }
}
