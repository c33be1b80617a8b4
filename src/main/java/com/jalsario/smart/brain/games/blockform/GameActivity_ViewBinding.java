/*
 * Binds the four shared views of GameActivity from a root view into its package-visible fields,
 * and clears them again on unbind. Subclass bindings call this constructor first. Because unbind
 * is @CallSuper, they must also call unbind here after clearing their own fields.
 */
package com.jalsario.smart.brain.games.blockform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.game.GameView;

public class GameActivity_ViewBinding implements Unbinder {
    private GameActivity target;

    @UiThread
    public GameActivity_ViewBinding(GameActivity target) {
        // Uses the activity's decor view as the root, so the lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameActivity_ViewBinding(GameActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
        target.comboView = Utils.findRequiredViewAsType(source, R.id.combo_view, "field 'comboView'", LottieAnimationView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.scoreView, "field 'scoreView'", TextView.class);
        target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorial_hand, "field 'tutorialHand'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameActivity target = this.target;
        // Clearing target makes a repeated unbind fail here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gameView = null;
        target.comboView = null;
        target.scoreView = null;
        target.tutorialHand = null;
    }
}
