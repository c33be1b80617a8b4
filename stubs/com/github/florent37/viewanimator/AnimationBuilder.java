// Small working replacement for ViewAnimator (not served here): collects the animators of one step.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Timing settings apply to this builder's animators whatever order they are called in. */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<ValueAnimator> animators = new ArrayList<>();
    /**
     * Unset (-1) leaves each animator at Android's default length of 300 ms, while ViewAnimator
     * defaults to 3000 ms.
     */
    private long duration = -1;
    private long startDelay;
    private TimeInterpolator interpolator;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /**
     * In ViewAnimator, these timing and listener calls pass on to the enclosing ViewAnimator, so
     * they reach every builder joined by andAnimate; here they stay on this builder.
     */
    public AnimationBuilder duration(long millis) { duration = millis; return this; }

    public AnimationBuilder startDelay(long millis) { startDelay = millis; return this; }

    public AnimationBuilder interpolator(TimeInterpolator value) { interpolator = value; return this; }

    public AnimationBuilder repeatCount(int count) { repeatCount = count; return this; }

    public AnimationBuilder repeatMode(int mode) { repeatMode = mode; return this; }

    public AnimationBuilder onStart(AnimationListener.Start listener) { startListener = listener; return this; }

    public AnimationBuilder onStop(AnimationListener.Stop listener) { stopListener = listener; return this; }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }

    public AnimationBuilder alpha(float... values) { return property(View.ALPHA, values); }

    public AnimationBuilder scaleX(float... values) { return property(View.SCALE_X, values); }

    public AnimationBuilder scaleY(float... values) { return property(View.SCALE_Y, values); }

    public AnimationBuilder scale(float... values) { return scaleX(values).scaleY(values); }

    public AnimationBuilder translationX(float... values) { return property(View.TRANSLATION_X, values); }

    public AnimationBuilder translationY(float... values) { return property(View.TRANSLATION_Y, values); }

    public AnimationBuilder rotation(float... values) { return property(View.ROTATION, values); }

    public AnimationBuilder fadeIn() { return alpha(0f, 1f); }

    public AnimationBuilder fadeOut() { return alpha(1f, 0f); }

    public AnimationBuilder zoomIn() { return scale(0.45f, 1f).alpha(0f, 1f); }

    public AnimationBuilder zoomOut() { return scale(1f, 0f).alpha(1f, 0f); }

    public AnimationBuilder pulse() { return scale(1f, 1.1f, 1f); }

    /** A short sideways shake with a slight tilt, ending where it started. */
    public AnimationBuilder wobble() {
        for (View view : views) {
            float w = view.getWidth();
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                    0f, -0.25f * w, 0.2f * w, -0.15f * w, 0.1f * w, -0.05f * w, 0f));
            animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -5f, 3f, -3f, 2f, -1f, 0f));
        }
        return this;
    }

    /** Moves each view's x/y (left-top position in its parent) along the path. */
    public AnimationBuilder path(Path path) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.X, View.Y, path));
        return this;
    }

    public AnimationBuilder andAnimate(View... next) { return viewAnimator.addTogether(next); }

    public AnimationBuilder thenAnimate(View... next) { return viewAnimator.addStep(next); }

    public ViewAnimator start() { return viewAnimator.start(); }

    /** This step's animators played together, with its timing and listeners. */
    Animator build() {
        for (ValueAnimator a : animators) {
            a.setRepeatCount(repeatCount);
            a.setRepeatMode(repeatMode);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new ArrayList<Animator>(animators));
        if (duration >= 0) set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.setStartDelay(startDelay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
            }
        });
        return set;
    }
}
