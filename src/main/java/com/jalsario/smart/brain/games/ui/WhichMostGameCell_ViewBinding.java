/*
 * Assigns a WhichMostGameCell's three image fields from views looked up by id, and nulls them on
 * unbind. A missing id or a view that is not an ImageView makes the lookup throw during binding,
 * before init reaches changeState.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class WhichMostGameCell_ViewBinding implements Unbinder {
  private WhichMostGameCell target;

  @UiThread
  public WhichMostGameCell_ViewBinding(WhichMostGameCell target) {
    // Passing the cell as both target and source searches the cell's own inflated children, which
    // is where init places the layout.
    this(target, target);
  }

  @UiThread
  public WhichMostGameCell_ViewBinding(WhichMostGameCell target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell, "field 'mImage'", ImageView.class);
    target.mImageForeground = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell_foreground, "field 'mImageForeground'", ImageView.class);
    target.mImageHint = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell_hint, "field 'mImageHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhichMostGameCell target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail with an
    // explicit error instead of a null dereference on the field clears below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mImageForeground = null;
    target.mImageHint = null;
  }
}
