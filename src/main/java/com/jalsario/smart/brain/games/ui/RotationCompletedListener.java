/*
 * Single callback with no arguments or result, for rotation completion.
 */
package com.jalsario.smart.brain.games.ui;

public interface RotationCompletedListener {
    void onRotationCompleted();
}
