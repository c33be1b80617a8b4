// Stand-in for the Tappx SDK (not served here): an interstitial loads at once; show reports it shown and
// then dismissed right after, on the main Looper.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * loadAd always succeeds at once, never calling onInterstitialLoadFailed or onInterstitialClicked;
 * destroy drops the listener, so a pending dismissal then goes unreported.
 */
public class TappxInterstitial {
    private final String appKey;
    private TappxInterstitialListener listener;
    private boolean ready;

    public TappxInterstitial(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.d("TappxInterstitial", "show " + appKey);
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(TappxInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
