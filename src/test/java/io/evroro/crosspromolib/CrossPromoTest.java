/*
 * Robolectric tests run the CrossPromo library against a local StandInServer opened once per class
 * on the port of PromoService's base URL from promo.properties. The app's own start already
 * fetches promoted games, so appAfterItsOwnFetch waits for that data, wipes the promo preferences
 * and ends the process, leaving each test's CrossPromo.init to fill an empty store. The tests
 * check that installed games are dropped, that both promo dialogs call their close callbacks, and
 * that banner and icon views open a store page.
 */
package io.evroro.crosspromolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.network.ServiceGenerator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import io.evroro.crosspromolib.api.PromoService;
import io.evroro.crosspromolib.dialog.PromoDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the port is taken from the base URL; the server listens there for the whole class.
        server = new StandInServer(URI.create(ServiceGenerator.baseUrl(PromoService.class, "promo.properties")).getPort()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        // Puts the dialog timing back to 10 and 15, since the README test lowers both to 1.
        CrossPromo.setShowDialogFirstTime(10);
        CrossPromo.setShowDialogInterval(15);
        AppTestSupport.endProcess();
    }

    /** The app, once its own start's fetch (and its picture downloads) ended, with nothing stored. */
    private Context appAfterItsOwnFetch() throws Exception {
        Context app = MemoryApplicationModel.getInstance();
        // Waiting first stops the start-up fetch from writing after the clear; commit() clears
        // synchronously before the process ends.
        awaitStoredGames(app);
        app.getSharedPreferences("cross_promo_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        AppTestSupport.endProcess();
        return app;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so callbacks posted
     * there run; returns "" if nothing was stored.
     */
    private static String awaitStoredGames(Context app) throws InterruptedException {
        String stored = "";
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            stored = app.getSharedPreferences("cross_promo_prefs", Context.MODE_PRIVATE).getString("cross_promo_data", "");
        }
        return stored;
    }

    @Test
    public void initFetchesThePromotedGamesAndDropsInstalledOnes() throws Exception {
        Context app = appAfterItsOwnFetch();
        // Registers this package as installed, so init is expected to leave it out of the stored
        // games.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.jalsario.smart.puzzles";
        shadowOf(app.getPackageManager()).installPackage(installed);

        CrossPromo.init(app);
        String stored = awaitStoredGames(app);
        assertTrue(stored.contains("com.jalsario.word.puzzles"));
        assertTrue(stored.contains("com.jalsario.number.puzzles"));
        assertFalse(stored.contains("com.jalsario.smart.puzzles"));
        // Ten draws in a row never return the installed game.
        for (int i = 0; i < 10; i++) {
            assertNotEquals("com.jalsario.smart.puzzles", CrossPromo.getNextCrossPromoGame().getPackageName());
        }
    }

    /** The README's example for other apps: both dialogs, then a banner and an icon in a layout. */
    @Test
    public void readmeExampleShowsBothDialogsAndTheViewsOpenAServedGame() throws Exception {
        Context app = appAfterItsOwnFetch();
        CrossPromo.init(app);
        assertTrue(awaitStoredGames(app).contains("com.jalsario.word.puzzles"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With first time and interval both at 1, both dialogs show on these first calls.
        CrossPromo.setShowDialogFirstTime(1);
        CrossPromo.setShowDialogInterval(1);
        // closed[0] counts the interstitial's close callbacks, closed[1] the dialog's; an array
        // lets the lambdas change them.
        final int[] closed = new int[2];

        CrossPromo.showInterstitialIfNeeded(activity, () -> closed[0]++);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial instanceof PromoDialog && interstitial.isShowing());
        // The callback has not run while the dialog is open.
        assertEquals(0, closed[0]);
        interstitial.findViewById(R.id.close_btn).performClick();
        assertEquals(1, closed[0]);
        assertFalse(interstitial.isShowing());

        CrossPromo.showDialogIfNeeded(activity, () -> closed[1]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotEquals(interstitial, dialog);
        assertTrue(dialog instanceof PromoDialog && dialog.isShowing());
        dialog.findViewById(R.id.close_btn).performClick();
        assertEquals(1, closed[1]);

        // The banner and icon take their title colour and text size from these attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleTextColor, "#FFFFFF").addAttribute(R.attr.textSize, "14sp").build();
        LinearLayout layout = new LinearLayout(activity);
        View banner = new BannerPromoView(activity, attrs);
        View icon = new IconPromoView(activity, attrs);
        layout.addView(banner);
        layout.addView(icon);
        activity.setContentView(layout);
        // Lets the views load a served game before they are clicked.
        ShadowLooper.idleMainLooper();
        for (View view : new View[]{banner, icon}) {
            view.performClick();
            Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
            String page = store.getData().toString();
            // Each click opens a market details page for one of the three served games, with a
            // referrer.
            assertTrue(page, page.matches("market://details\\?id=com\\.jalsario\\.(smart|word|number)\\.puzzles&referrer=.*"));
        }
    }
}
