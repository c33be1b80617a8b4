// Small working replacement for ViewAnimator (not served here): chains android.animation animators on views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of steps. Each step is a list of builders (joined by andAnimate) that play together;
 * thenAnimate starts a new step that runs after the previous one ends.
 */
public class ViewAnimator {
    private final List<List<AnimationBuilder>> steps = new ArrayList<>();
    private AnimatorSet running;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addStep(views);
    }

    AnimationBuilder addStep(View... views) {
        steps.add(new ArrayList<AnimationBuilder>());
        return addTogether(views);
    }

    AnimationBuilder addTogether(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        steps.get(steps.size() - 1).add(builder);
        return builder;
    }

    public ViewAnimator start() {
        cancel();
        List<Animator> sequence = new ArrayList<>();
        for (List<AnimationBuilder> step : steps) {
            if (step.size() == 1) {
                sequence.add(step.get(0).build());
            } else {
                List<Animator> together = new ArrayList<>();
                for (AnimationBuilder b : step) together.add(b.build());
                AnimatorSet set = new AnimatorSet();
                set.playTogether(together);
                sequence.add(set);
            }
        }
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(sequence);
        running = all;
        all.start();
        return this;
    }

    public void cancel() {
        if (running != null) {
            AnimatorSet set = running;
            running = null;
            set.cancel();
        }
    }
}
