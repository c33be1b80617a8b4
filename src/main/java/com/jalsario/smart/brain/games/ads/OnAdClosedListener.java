/*
 * Callback the wrappers fire after dismissal, once the next load is requested.
 */
package com.jalsario.smart.brain.games.ads;

public interface OnAdClosedListener {
    public void onAdClosed();
}
