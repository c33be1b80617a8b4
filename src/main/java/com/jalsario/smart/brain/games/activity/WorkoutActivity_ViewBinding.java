/*
 * Binds WorkoutActivity's RecyclerView field from the window's decor view, failing at bind time if
 * the layout lacks that id. unbind clears the field again.
 */
package com.jalsario.smart.brain.games.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class WorkoutActivity_ViewBinding implements Unbinder {
  private WorkoutActivity target;

  @UiThread
  public WorkoutActivity_ViewBinding(WorkoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutActivity_ViewBinding(WorkoutActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.workout_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutActivity target = this.target;
    // A second unbind throws because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
