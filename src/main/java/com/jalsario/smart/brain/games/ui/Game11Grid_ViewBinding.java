/*
 * Binds a Game11Grid to three required child views found under a root view: a CardStack into
 * cardStack and the correct and incorrect ImageViews. No listeners are attached, so unbind only
 * nulls those fields, and a second unbind throws.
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

public class Game11Grid_ViewBinding implements Unbinder {
  private Game11Grid target;

  @UiThread
  public Game11Grid_ViewBinding(Game11Grid target) {
    // The view searches its own hierarchy, so the children must already be inflated inside it.
    this(target, target);
  }

  @UiThread
  public Game11Grid_ViewBinding(Game11Grid target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
    target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Game11Grid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardStack = null;
    target.correct = null;
    target.incorrect = null;
  }
}
