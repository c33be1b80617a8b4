/*
 * Runs MainActivity's buttons as a user would, each time after launching as a chosen SomeManager
 * user type, with a server from AppTestSupport.startServer answering throughout the class. Taps go
 * through tap, which clicks and then runs 50 ms of main-looper work. Results are read as the next
 * started activity's class (next) or the dialog now showing (shownDialog). The purchase tests set
 * what PaidBilling owns and read its flows list, and tearDown calls PaidBilling.reset and then
 * AppTestSupport.endProcess after every test.
 */
package com.jalsario.smart.brain.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.SkuDetails;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.plumber.activity.LevelsActivity;
import com.jalsario.smart.brain.games.smart.BecomePremiumDialog;
import com.jalsario.smart.brain.games.smart.ChooseMapActivity;
import com.jalsario.smart.brain.games.smart.DialogFreeTrial;
import com.jalsario.smart.brain.games.smart.DialogProgress;
import com.jalsario.smart.brain.games.smart.DialogShop;
import com.jalsario.smart.brain.games.smart.DialogSoundSettings;
import com.jalsario.smart.brain.games.smart.RemoveAdsDialog;
import com.jalsario.smart.brain.games.ui.LoadingDialog;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.StandInServer;

/** The main menu's buttons, on the menu the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        PaidBilling.reset();
        AppTestSupport.endProcess();
    }

    /**
     * The user type is set before launch so the menu starts with that plan.
     */
    private static ActivityController<MainActivity> launchAs(SomeManager.UserType type) {
        SomeManager.getInstance().setUserType(type);
        return AppTestSupport.launch();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for a dismissed dialog, so a dialog closed earlier is not mistaken for a
        // new one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String next(Activity activity) {
        // Reading the intent removes it, and null means nothing was started since the last read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void playOpensTheMapsAndABlockedUserGetsTheTrialOfferUntilTheSubscriptionIsPaid() {
        ActivityController<MainActivity> controller = launchAs(SomeManager.UserType.OLD_CONTINUE);
        MainActivity menu = controller.get();
        tap(menu, R.id.play_game);
        // An OLD_CONTINUE user's Play opens the map chooser.
        assertEquals(ChooseMapActivity.class.getName(), next(menu));

        SomeManager.getInstance().setUserType(SomeManager.UserType.SUBSCRIPTION);
        // One 12-month subscription product is listed as JSON under the pref key PurchasesActivity
        // uses, so the trial offer has a product to buy.
        Map<String, SkuDetails> listed = Collections.singletonMap("subv2_12month_all",
                new SkuDetails("subv2_12month_all", "$12.00", 12000000, "USD"));
        PreferenceManager.getDefaultSharedPreferences(menu).edit()
                .putString(PurchasesActivity.PREF_SKU_SUBSCRIPTION_DETAILS, new Gson().toJson(listed)).apply();
        tap(menu, R.id.play_game);
        Dialog offer = shownDialog();
        assertTrue(offer instanceof DialogFreeTrial);
        assertNull(next(menu));
        offer.findViewById(R.id.start_trial).performClick();
        idle();
        // Start trial launched exactly one purchase flow for that product as a subscription, and
        // the flow ended cancelled.
        assertEquals(Collections.singletonList("subv2_12month_all (subs): cancelled"), PaidBilling.flows());
        tap(menu, R.id.play_game);
        // A cancelled flow leaves the user blocked, so Play shows the offer again and opens
        // nothing.
        assertTrue("unpaid, still blocked", shownDialog() instanceof DialogFreeTrial);
        assertNull(next(menu));

        PaidBilling.own(BillingClient.SkuType.SUBS, "subv2_12month_all");
        // Pausing and resuming the menu lets it see the subscription that is now owned.
        controller.pause().resume();
        tap(menu, R.id.play_game);
        assertEquals(ChooseMapActivity.class.getName(), next(menu));
    }

    @Test
    public void plumberAllGamesAndWorkoutOpenTheirScreensAndBlockedModesGetTheOffer() {
        // A MODES_SUBSCRIPTION user can open All games but not Workout.
        MainActivity menu = launchAs(SomeManager.UserType.MODES_SUBSCRIPTION).get();
        tap(menu, R.id.main_menu_all_games);
        assertEquals(AllGamesActivity.class.getName(), next(menu));
        tap(menu, R.id.main_menu_workout);
        Dialog offer = shownDialog();
        assertTrue(offer instanceof DialogFreeTrial);
        // The hidden third plate marks the offer as the modes plan.
        assertEquals("the modes plan", View.GONE, offer.findViewById(R.id.plate_3).getVisibility());
        assertNull(next(menu));
        tap(menu, R.id.play_game);
        assertEquals("games stay open", ChooseMapActivity.class.getName(), next(menu));

        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
        tap(menu, R.id.main_menu_workout);
        assertEquals(WorkoutActivity.class.getName(), next(menu));
        tap(menu, R.id.play_plumber_button);
        assertEquals(LevelsActivity.class.getName(), next(menu));
        // Opening the plumber levels also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void offersSettingsProgressAndShopOpenTheirDialogs() {
        MainActivity menu = launchAs(SomeManager.UserType.OLD_CONTINUE).get();
        tap(menu, R.id.buy_pro);
        assertTrue(shownDialog() instanceof BecomePremiumDialog);
        // Each dialog is dismissed before the next tap so that shownDialog returns only the dialog
        // the next tap opens.
        shownDialog().dismiss();
        tap(menu, R.id.remove_ads_image_button);
        assertTrue(shownDialog() instanceof RemoveAdsDialog);
        shownDialog().dismiss();
        tap(menu, R.id.settings_image_button);
        assertTrue(shownDialog() instanceof DialogSoundSettings);
        shownDialog().dismiss();
        tap(menu, R.id.totalScore);
        assertTrue(shownDialog() instanceof DialogProgress);
        shownDialog().dismiss();
        // The progress bar and the score text both open the progress dialog.
        tap(menu, R.id.main_activity_progress_bar);
        assertTrue(shownDialog() instanceof DialogProgress);
        shownDialog().dismiss();
        tap(menu, R.id.main_shop);
        assertTrue(shownDialog() instanceof DialogShop);
    }

    @Test
    public void rateOpensTheStoreAndTheWebPageWhenNoStoreAnswers() {
        MainActivity menu = launchAs(SomeManager.UserType.OLD_CONTINUE).get();
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // only registered handlers can be opened.
        shadowOf(menu.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + menu.getPackageName());
        // Only the web page has a handler yet, so rating falls back to it.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), handler("browser"));
        tap(menu, R.id.rate_image_button);
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getData());

        Uri store = Uri.parse("market://details?id=" + menu.getPackageName());
        // Once a handler for the market link is registered, rating opens the store instead.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), handler("store"));
        tap(menu, R.id.rate_image_button);
        assertEquals(store, shadowOf(menu).getNextStartedActivity().getData());
    }

    private static ResolveInfo handler(String name) {
        // A ResolveInfo with only a package and activity name is enough for the package manager to
        // resolve the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void leaderboardOpensAfterSignInAndASignInFailureIsShown() {
        ActivityController<MainActivity> controller = launchAs(SomeManager.UserType.OLD_CONTINUE);
        MainActivity menu = controller.get();
        View leaderboard = menu.findViewById(R.id.leaderboard_image_button);
        assertEquals(View.VISIBLE, leaderboard.getVisibility());
        // Launch writes exactly one log entry under the tag "Games".
        assertEquals(1, ShadowLog.getLogsForTag("Games").size());
        leaderboard.performClick();
        // The leaderboard is started for a result with the leaderboard action.
        Intent shown = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", shown.getAction());

        menu.onConnectionFailed(new ConnectionResult(4));
        // The failure's code, 4, is shown in the sign_in_failed_code message.
        assertEquals(menu.getString(R.string.sign_in_failed_code, 4),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A cancelled result hides the leaderboard button and shows the message with code
        // RESULT_CANCELED (0).
        menu.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, leaderboard.getVisibility());
        assertEquals(menu.getString(R.string.sign_in_failed_code, Activity.RESULT_CANCELED),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void facebookLoginStoresTheTokenAddsThreeGemsOnceSyncsTheProgressAndHidesTheButton() {
        MainActivity menu = launchAs(SomeManager.UserType.OLD_CONTINUE).get();
        LocalDataManager data = LocalDataManager.getInstance();
        data.addGameAndGetStars(2, "14", 1, 30, 40, 2);
        AppTestSupport.settle();
        // The gem count is read after the seeded win so the +3 below counts only the login reward.
        int gems = data.getGemsCount();

        menu.findViewById(R.id.fb_login_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A LoadingDialog shows while login runs, and settle lets it finish and close.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        AppTestSupport.settle();
        assertFalse(loading.isShowing());
        assertFalse(data.getLocalUser().facebookToken.isEmpty());
        assertEquals(gems + 3, data.getGemsCount());
        assertEquals(String.valueOf(gems + 3), ((TextView) menu.findViewById(R.id.gems_text_view)).getText().toString());
        // The server's profile has the new gem total and the seeded level 2.
        assertEquals(gems + 3, server.getProfile().get("gems").getAsInt());
        assertEquals(2, server.getGames().get(0).get("levelNumber").getAsInt());
        assertEquals(View.GONE, menu.findViewById(R.id.fb_login_button).getVisibility());

        LoginManager.getInstance().logInWithReadPermissions(menu, Collections.singletonList("public_profile"));
        AppTestSupport.settle();
        // Logging in again adds no gems.
        assertEquals("given once", gems + 3, data.getGemsCount());
    }

    @Test
    public void backLeavesTheMenu() {
        MainActivity menu = launchAs(SomeManager.UserType.OLD_CONTINUE).get();
        menu.onBackPressed();
        // Back finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
