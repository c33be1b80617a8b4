/*
 * Runs the same scenario against both interstitial wrappers. Each wrapper gets a close callback
 * that counts into an AtomicInteger. The ad is loaded, shown once, then shown again after
 * onDestroy, and the count must stay at one. The main looper is drained after each step so that
 * loading and closing, which arrive as posted messages, run before the checks.
 */
package com.jalsario.smart.brain.games.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsario.smart.brain.games.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialWrappersTest {

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    private static void assertShowsAndReportsClose(AdsWrapper wrapper, AtomicInteger closed) {
        // Drains the main looper so the ad finishes loading before isLoaded is asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(wrapper.isLoaded());
        wrapper.show();
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed.get());
        wrapper.onDestroy();
        // This second show comes after onDestroy, so it must not reach the callback, and the count
        // stays at 1.
        wrapper.show();
        ShadowLooper.idleMainLooper();
        assertEquals("no close is forwarded after onDestroy", 1, closed.get());
    }

    @Test
    public void admobAndTappxShowAnInterstitialAndReportItsClose() {
        AppTestSupport.settle();
        AtomicInteger admobClosed = new AtomicInteger();
        assertShowsAndReportsClose(new AdmobWrapper("unit", "Level", admobClosed::incrementAndGet), admobClosed);
        AtomicInteger tappxClosed = new AtomicInteger();
        assertShowsAndReportsClose(new TappxWrapper("unit", "Level", tappxClosed::incrementAndGet), tappxClosed);
    }
}
