/*
 * Links a Game20Grid's card stack and its correct and incorrect image views to views looked up by
 * id in a layout, and clears those links on unbind. The constructor fills the fields first, and
 * unbind then clears them and may run only once.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;
import com.wenchao.cardstack.CardStack;

public class Game20Grid_ViewBinding implements Unbinder {
    private Game20Grid target;

    @UiThread
    public Game20Grid_ViewBinding(Game20Grid target) {
        // Passing the target as the source means its own view tree is searched, so Game20Grid must
        // itself be a View.
        this(target, target);
    }

    @UiThread
    public Game20Grid_ViewBinding(Game20Grid target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the required view is absent or of
        // the wrong type.
        target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
        target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
        target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Game20Grid target = this.target;
        // The target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the target from holding on to the views after unbind.
        target.cardStack = null;
        target.correct = null;
        target.incorrect = null;
    }
}
