/*
 * Connects Game27Grid's annotated fields to views in its layout and clears them again. The
 * one-argument constructor searches the grid itself. Each lookup is the required, typed variant,
 * so a missing id or a view of another type fails at binding. unbind nulls the fields and throws
 * if called a second time, because target is cleared on the first call.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game27Grid_ViewBinding implements Unbinder {
  private Game27Grid target;

  @UiThread
  public Game27Grid_ViewBinding(Game27Grid target) {
    this(target, target);
  }

  @UiThread
  public Game27Grid_ViewBinding(Game27Grid target, View source) {
    this.target = target;

    target.elementsView = Utils.findRequiredViewAsType(source, R.id.elementsView, "field 'elementsView'", Game27Elements.class);
    target.guessElementsView = Utils.findRequiredViewAsType(source, R.id.guessElementsView, "field 'guessElementsView'", Game27Elements.class);
    // The four arrows are collected in id order, which sets the stagger order used in buildGrid.
    target.arrows = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.arrow1, "field 'arrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow2, "field 'arrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow3, "field 'arrows'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.arrow4, "field 'arrows'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Game27Grid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elementsView = null;
    target.guessElementsView = null;
    target.arrows = null;
  }
}
