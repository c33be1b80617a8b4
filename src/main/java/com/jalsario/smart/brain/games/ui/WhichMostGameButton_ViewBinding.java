/*
 * Links a WhichMostGameButton's two image fields to the views with matching ids, and clears them
 * again on unbind. Lookups fail fast when an id is missing or is not an ImageView.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class WhichMostGameButton_ViewBinding implements Unbinder {
  private WhichMostGameButton target;

  @UiThread
  public WhichMostGameButton_ViewBinding(WhichMostGameButton target) {
    // With no separate source, the button itself is searched, matching the ButterKnife.bind(this,
    // view) call where view is the button.
    this(target, target);
  }

  @UiThread
  public WhichMostGameButton_ViewBinding(WhichMostGameButton target, View source) {
    this.target = target;

    target.mButtonImage = Utils.findRequiredViewAsType(source, R.id.which_most_button, "field 'mButtonImage'", ImageView.class);
    target.mHintImage = Utils.findRequiredViewAsType(source, R.id.which_most_button_hint, "field 'mHintImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhichMostGameButton target = this.target;
    // A second unbind throws rather than silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonImage = null;
    target.mHintImage = null;
  }
}
