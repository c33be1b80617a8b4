/*
 * Fills WorkoutWeekView's five view fields (a day-of-month label, a day-of-week label, a result
 * image and two lines) from children found by id, and empties them on unbind.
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

public class WorkoutWeekView_ViewBinding implements Unbinder {
  private WorkoutWeekView target;

  @UiThread
  public WorkoutWeekView_ViewBinding(WorkoutWeekView target) {
    // With no separate source, the lookups run inside the view being bound.
    this(target, target);
  }

  @UiThread
  public WorkoutWeekView_ViewBinding(WorkoutWeekView target, View source) {
    this.target = target;

    target.dayOfMonth = Utils.findRequiredViewAsType(source, R.id.dayOfMonth, "field 'dayOfMonth'", TextView.class);
    target.dayOfWeek = Utils.findRequiredViewAsType(source, R.id.dayOfWeek, "field 'dayOfWeek'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", ImageView.class);
    // topLine and bottomLine stay plain Views, so any widget type under those ids is accepted.
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutWeekView target = this.target;
    // A repeated unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayOfMonth = null;
    target.dayOfWeek = null;
    target.result = null;
    target.topLine = null;
    target.bottomLine = null;
  }
}
