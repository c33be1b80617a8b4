/*
 * Classifies a fling by its start and end points, ignoring velocity, and passes the side and the
 * starting event to onSwipe, which subclasses override; the base onSwipe does nothing.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalsario.smart.brain.games.utils.Converter;

/**
 * Turns a fling of at least 20 dp into a swipe toward the side its larger movement points to.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_SWIPE_DP = 20;
    private final int minSwipe;

    public GestureListener(Context context) {
        minSwipe = Converter.dpToPx(context, MIN_SWIPE_DP);
    }

    /**
     * Answering true for the down event keeps the gesture going so the detector can later report
     * the fling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // At density 2, minSwipe is 40 px: dx 30, dy -35 is dropped, and dx -50, dy 20 becomes
        // LEFT; equal lengths go to the vertical branch.
        if (Math.max(Math.abs(dx), Math.abs(dy)) < minSwipe) {
            return false;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            onSwipe(dx > 0 ? Game15Grid.Side.RIGHT : Game15Grid.Side.LEFT, e1);
        } else {
            onSwipe(dy > 0 ? Game15Grid.Side.DOWN : Game15Grid.Side.UP, e1);
        }
        return true;
    }

    public void onSwipe(Game15Grid.Side side, MotionEvent event) {
    }
}
