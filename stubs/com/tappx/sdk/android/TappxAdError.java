// Stand-in for the Tappx SDK (not served here): why an ad failed to load (never reported here).
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
