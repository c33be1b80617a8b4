// Stand-in for Google Mobile Ads (not served here): callbacks of an interstitial ad; all do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
