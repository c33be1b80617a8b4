/*
 * Shows Tappx interstitials through the AdsWrapper contract, built with the application instance
 * and an ad unit id, and starts the first load in the constructor. Showing an ad stops the
 * background sound. Dismissing it logs an analytics event, starts loading the next ad and then
 * calls the close listener. Readiness is polled through isLoaded, which maps to the SDK's isReady.
 * show records a total count and a count labelled with the caller's event name, such as "Pause
 * Showed" for "Pause".
 */
package com.jalsario.smart.brain.games.ads;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.SoundUtils;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

public class TappxWrapper implements AdsWrapper {
    private TappxInterstitial tappxInterstitial;

    private OnAdClosedListener onAdClosedListener;
    private String logEvent;

    public TappxWrapper(String adUnitId, final String logEvent, OnAdClosedListener onAdClosedListener) {
        this.logEvent = logEvent;
        this.onAdClosedListener = onAdClosedListener;
        tappxInterstitial = new TappxInterstitial(MemoryApplicationModel.getInstance(), adUnitId);
        tappxInterstitial.setListener(new TappxInterstitialListener() {
            @Override
            public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {

            }

            @Override
            public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError tappxAdError) {

            }

            @Override
            public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
                SoundUtils.stopBackgroundSound();
            }

            @Override
            public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
                Analytics.logEvent("Ads", "Total Ads Closed");
                // Load the next interstitial.
                requestNewInterstitial();
                // Null once onDestroy has run, so a dismissal after that notifies nobody.
                if (TappxWrapper.this.onAdClosedListener != null) {
                    TappxWrapper.this.onAdClosedListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Reloads the same interstitial object each time; no request options are passed.
        tappxInterstitial.loadAd();
    }

    @Override
    public void onDestroy() {
        // Releases the SDK interstitial and drops the close listener.
        tappxInterstitial.destroy();
        onAdClosedListener = null;
    }

    @Override
    public boolean isLoaded() {
        return tappxInterstitial.isReady();
    }

    @Override
    public void show() {
        Analytics.logEvent("Ads", "Total Ads Showed");
        Analytics.logEvent("Ads", logEvent + " Showed");
        tappxInterstitial.show();
    }
}
