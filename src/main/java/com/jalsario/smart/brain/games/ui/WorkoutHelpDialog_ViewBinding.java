/*
 * Binds a WorkoutHelpDialog's close view and routes its clicks to onCloseClick. Unbinding detaches
 * that click listener along with the field.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class WorkoutHelpDialog_ViewBinding implements Unbinder {
  private WorkoutHelpDialog target;

  private View closeView;

  @UiThread
  public WorkoutHelpDialog_ViewBinding(WorkoutHelpDialog target) {
    // A dialog is not itself a View, so its window's decor view is used as the search root for the
    // close id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutHelpDialog_ViewBinding(final WorkoutHelpDialog target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing close view reports
    // both in the thrown error.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClick'");
    target.close = view;
    closeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;

    // Removing the listener drops the anonymous class's reference to the dialog, which otherwise
    // would stay reachable from the close view.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
