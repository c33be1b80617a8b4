/*
 * A Robolectric test checks that once the app settles, RemoteConfig gives its built-in values: 10
 * starting gems, interstitial interval 3, old-continue coefficient 0.3, and levels JSON alpha test
 * off.
 */
package com.jalsario.smart.brain.games.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalsario.smart.brain.games.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    @Test
    public void answersTheShippedDefaults() {
        // Lets the app's start-up work finish before the values are read.
        AppTestSupport.settle();
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals(10, config.getStartingGemsNumber());
        assertEquals(3, config.getInterstitialInterval());
        // Floats are compared within 1e-6, not exactly.
        assertEquals(0.3f, config.getUserTypeOldContinueKoef(), 1e-6);
        assertFalse(config.isLevelsJsonAlphaTest());
    }
}
