/*
 * Shows AdMob interstitials through the AdsWrapper contract, using the application instance as
 * context and starting the first load as soon as it is built. Opening an ad stops the background
 * sound. Closing it logs an analytics event, requests the next ad and only then calls the close
 * listener, so a later isLoaded check can succeed again. show logs a total count plus a count
 * labelled with the event name the caller passed in.
 */
package com.jalsario.smart.brain.games.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.SoundUtils;

public class AdmobWrapper implements AdsWrapper {
    private InterstitialAd interstitialAd;

    private OnAdClosedListener onAdClosedListener;
    private String logEvent;

    public AdmobWrapper(String adUnitId, final String logEvent, OnAdClosedListener onAdClosedListener) {
        this.logEvent = logEvent;
        this.onAdClosedListener = onAdClosedListener;

        interstitialAd = new InterstitialAd(MemoryApplicationModel.getInstance());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                SoundUtils.stopBackgroundSound();
            }

            @Override
            public void onAdClosed() {
                Analytics.logEvent("Ads", "Total Ads Closed");
                // Load the next interstitial.
                requestNewInterstitial();
                // Null once onDestroy has run, so a close after that notifies nobody.
                if (AdmobWrapper.this.onAdClosedListener != null) {
                    AdmobWrapper.this.onAdClosedListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        onAdClosedListener = null;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        Analytics.logEvent("Ads", "Total Ads Showed");
        // The label is the caller's name plus a suffix: logEvent "Pause" is logged as "Pause
        // Showed".
        Analytics.logEvent("Ads", logEvent + " Showed");
        interstitialAd.show();
    }
}
