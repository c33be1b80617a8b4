/*
 * Assigns WorkoutGameView's four view fields from children looked up by id under a source view,
 * and sets them back to null on unbind.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class WorkoutGameView_ViewBinding implements Unbinder {
  private WorkoutGameView target;

  @UiThread
  public WorkoutGameView_ViewBinding(WorkoutGameView target) {
    // Searches the target view itself for the children.
    this(target, target);
  }

  @UiThread
  public WorkoutGameView_ViewBinding(WorkoutGameView target, View source) {
    this.target = target;

    // A missing id throws at once, naming the field in the message; gameImage and gameName are
    // also cast to their widget types.
    target.gameImage = Utils.findRequiredViewAsType(source, R.id.gameImage, "field 'gameImage'", ImageView.class);
    target.categoryColorView = Utils.findRequiredView(source, R.id.categoryColorView, "field 'categoryColorView'");
    target.gameName = Utils.findRequiredViewAsType(source, R.id.gameName, "field 'gameName'", TextView.class);
    target.finishedLayout = Utils.findRequiredView(source, R.id.finishedLayout, "field 'finishedLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutGameView target = this.target;
    // Unbinding works once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImage = null;
    target.categoryColorView = null;
    target.gameName = null;
    target.finishedLayout = null;
  }
}
