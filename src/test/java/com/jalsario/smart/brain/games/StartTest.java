/*
 * Runs a cold start from the launcher intent while a server from AppTestSupport.startServer
 * answers from before the Application exists, then follows the splash into MainActivity and a
 * second launch. The test seeds a won level and a Facebook token, then checks three things: the
 * splash finishes after loading data and sending progress and gems to the server; the menu's gem
 * text and progress bar match LocalDataManager's numbers; and the promotion dialog is absent in
 * the first session but shows on the next launch.
 */
package com.jalsario.smart.brain.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsario.smart.brain.games.activity.MainActivity;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import io.evroro.crosspromolib.dialog.PromoDialog;
import standin.StandInServer;

/** The start from the launcher: the Application, the splash, the main menu and its start promotion. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StandInServer server;

    /** Both servers' stand-in answers from before the Application starts, as the real ones would. */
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
        // Runs after every test, even a failed one.
        AppTestSupport.endProcess();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Adds up all the map's values; an empty map gives 0.
     */
    private static int sum(Map<Integer, Integer> values) {
        int sum = 0;
        for (int value : values.values()) {
            sum += value;
        }
        return sum;
    }

    @Test
    public void theSplashLoadsAndSyncsThenTheMenuShowsGemsAndProgressAndALaterStartThePromotion() {
        Context app = RuntimeEnvironment.getApplication();
        // The Robolectric application must be the same object as the app's MemoryApplicationModel
        // instance.
        assertSame(app, MemoryApplicationModel.getInstance());
        // A player with a won level, signed in to Facebook on an earlier run.
        AppTestSupport.coldStart();
        LocalDataManager data = LocalDataManager.getInstance();
        data.addGameAndGetStars(2, "14", 1, 30, 40, 2);
        AppTestSupport.settle();
        LocalUser user = data.getLocalUser();
        user.facebookToken = "fb-token";
        user.save();

        // The launcher intent must point at SplashActivity, so the test starts the app the way the
        // home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = AppTestSupport.start(launcher).get();
        AppTestSupport.settle();
        // The splash finishes itself once loading is done and hands over to the menu with
        // EXTRA_FROM_START set.
        assertTrue(splash.isFinishing());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(MainActivity.EXTRA_FROM_START, false));
        assertTrue(data.isDataLoaded());
        // The server has received the won level 2 and the same gem count as the local data.
        assertEquals(2, server.getGames().get(0).get("levelNumber").getAsInt());
        assertEquals(data.getGemsCount(), server.getProfile().get("gems").getAsInt());

        MainActivity menu = (MainActivity) AppTestSupport.start(intent).get();
        AppTestSupport.awaitLayout(menu);
        // Waits 1100 ms of main-looper time so the menu's delayed updates to the gem and progress
        // views have run.
        idle(1100);
        assertEquals(String.valueOf(data.getGemsCount()), ((TextView) menu.findViewById(R.id.gems_text_view)).getText().toString());
        // Progress is the sum over categories, and it must be above zero so a menu showing 0
        // cannot pass.
        int progress = sum(data.getCategoryProgress());
        assertTrue(progress > 0);
        assertEquals(String.valueOf(progress), ((TextView) menu.findViewById(R.id.totalScore)).getText().toString());
        ProgressBar bar = menu.findViewById(R.id.main_activity_progress_bar);
        assertEquals(progress, bar.getProgress());
        // The bar's maximum is the sum of every category's maximum score.
        assertEquals(sum(data.getCategoryMaxScores()), bar.getMax());
        assertFalse("the first session shows no promotion", ShadowDialog.getLatestDialog() instanceof PromoDialog);

        // Back finishes the menu, which ends the first session.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        menu = AppTestSupport.<MainActivity>launch().get();
        // The second launch needs 800 ms of looper time before the promotion dialog is showing.
        idle(800);
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertTrue(promotion instanceof PromoDialog && promotion.isShowing());
    }
}
