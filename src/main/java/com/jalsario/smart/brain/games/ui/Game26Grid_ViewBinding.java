/*
 * Connects Game26Grid's annotated fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each id under the given source view and assigns the result to
 * the field. findRequiredView throws when an id is missing, and the description string names the
 * field in that error. unbind nulls every field and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game26Grid_ViewBinding implements Unbinder {
  private Game26Grid target;

  @UiThread
  public Game26Grid_ViewBinding(Game26Grid target) {
    // Searches the grid itself for the views, for a target that is its own root view.
    this(target, target);
  }

  @UiThread
  public Game26Grid_ViewBinding(Game26Grid target, View source) {
    this.target = target;

    target.goal = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goal'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.cent25 = Utils.findRequiredView(source, R.id.cent_25, "field 'cent25'");
    target.cent50 = Utils.findRequiredView(source, R.id.cent_50, "field 'cent50'");
    target.dollar1 = Utils.findRequiredView(source, R.id.dollar_1, "field 'dollar1'");
    target.dollar2 = Utils.findRequiredView(source, R.id.dollar_2, "field 'dollar2'");
    target.dollar5 = Utils.findRequiredView(source, R.id.dollar_5, "field 'dollar5'");
    target.dollar10 = Utils.findRequiredView(source, R.id.dollar_10, "field 'dollar10'");
    target.dollar20 = Utils.findRequiredView(source, R.id.dollar_20, "field 'dollar20'");
    target.dollar50 = Utils.findRequiredView(source, R.id.dollar_50, "field 'dollar50'");
    target.dollar100 = Utils.findRequiredView(source, R.id.dollar_100, "field 'dollar100'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Game26Grid target = this.target;
    // The target is cleared before the fields, so this check makes unbinding a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goal = null;
    target.amount = null;
    target.cent25 = null;
    target.cent50 = null;
    target.dollar1 = null;
    target.dollar2 = null;
    target.dollar5 = null;
    target.dollar10 = null;
    target.dollar20 = null;
    target.dollar50 = null;
    target.dollar100 = null;
  }
}
