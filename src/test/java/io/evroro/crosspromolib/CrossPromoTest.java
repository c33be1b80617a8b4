package io.evroro.crosspromolib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.MemoryApplicationModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.Properties;

import io.evroro.crosspromolib.api.PromoService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    private StandInServer server;

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initFetchesThePromotedGamesAndDropsInstalledOnes() throws Exception {
        Properties settings = new Properties();
        settings.load(PromoService.class.getResourceAsStream("promo.properties"));
        server = new StandInServer(URI.create(settings.getProperty("base_url")).getPort()).start();
        Context app = MemoryApplicationModel.getInstance();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.jalsario.smart.puzzles";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AppTestSupport.endProcess();

        CrossPromo.init(app);
        String stored = "";
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            stored = app.getSharedPreferences("cross_promo_prefs", Context.MODE_PRIVATE).getString("cross_promo_data", "");
        }
        assertTrue(stored.contains("com.jalsario.word.puzzles"));
        assertTrue(stored.contains("com.jalsario.number.puzzles"));
        assertFalse(stored.contains("com.jalsario.smart.puzzles"));
        for (int i = 0; i < 10; i++) {
            assertNotEquals("com.jalsario.smart.puzzles", CrossPromo.getNextCrossPromoGame().getPackageName());
        }
    }
}
