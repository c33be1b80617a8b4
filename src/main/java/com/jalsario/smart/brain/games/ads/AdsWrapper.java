/*
 * Common contract for interstitial ad providers: check readiness, show, release.
 */
package com.jalsario.smart.brain.games.ads;

public interface AdsWrapper {

    void onDestroy();

    boolean isLoaded();

    void show();
}
