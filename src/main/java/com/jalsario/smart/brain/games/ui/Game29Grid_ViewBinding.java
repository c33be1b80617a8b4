/*
 * Connects a Game29Grid to its layout using Butter Knife. The constructor looks up four clickable
 * image parts and four text views inside a source view and stores them in the target's fields.
 * Clicks on every part go to the target's onPartClick. The part views are also kept here so unbind
 * can detach their listeners. The constructor must run before unbind, and unbind may run only
 * once; a second call throws.
 */
package com.jalsario.smart.brain.games.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class Game29Grid_ViewBinding implements Unbinder {
  private Game29Grid target;

  /**
   * These are held only so unbind can clear the click listeners after the target's own fields are
   * nulled.
   */
  private View part1View;
  private View part2View;
  private View part3View;
  private View part4View;

  @UiThread
  public Game29Grid_ViewBinding(Game29Grid target) {
    // Passes the target as the root to search, so the target must itself be a View that contains
    // these ids.
    this(target, target);
  }

  @UiThread
  public Game29Grid_ViewBinding(final Game29Grid target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.part_1, "field 'mPart1' and method 'onPartClick'");
    target.mPart1 = Utils.castView(view, R.id.part_1, "field 'mPart1'", ImageView.class);
    part1View = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, and
    // all four parts share onPartClick, which tells them apart by the passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.part_2, "field 'mPart2' and method 'onPartClick'");
    target.mPart2 = Utils.castView(view, R.id.part_2, "field 'mPart2'", ImageView.class);
    part2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.part_3, "field 'mPart3' and method 'onPartClick'");
    target.mPart3 = Utils.castView(view, R.id.part_3, "field 'mPart3'", ImageView.class);
    part3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.part_4, "field 'mPart4' and method 'onPartClick'");
    target.mPart4 = Utils.castView(view, R.id.part_4, "field 'mPart4'", ImageView.class);
    part4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartClick(p0);
      }
    });
    // These text views get no listener, so unbind only has to null them.
    target.mFirstDigit = Utils.findRequiredViewAsType(source, R.id.first_digit, "field 'mFirstDigit'", TextView.class);
    target.mSecondDigit = Utils.findRequiredViewAsType(source, R.id.second_digit, "field 'mSecondDigit'", TextView.class);
    target.mTargetDigit = Utils.findRequiredViewAsType(source, R.id.target_text, "field 'mTargetDigit'", TextView.class);
    target.mFromLabel = Utils.findRequiredViewAsType(source, R.id.digit_label, "field 'mFromLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Game29Grid target = this.target;
    // After a first unbind the target and part views are already null, so a repeat call fails here
    // instead of hitting a null pointer below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPart1 = null;
    target.mPart2 = null;
    target.mPart3 = null;
    target.mPart4 = null;
    target.mFirstDigit = null;
    target.mSecondDigit = null;
    target.mTargetDigit = null;
    target.mFromLabel = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the target.
    part1View.setOnClickListener(null);
    part1View = null;
    part2View.setOnClickListener(null);
    part2View = null;
    part3View.setOnClickListener(null);
    part3View = null;
    part4View.setOnClickListener(null);
    part4View = null;
  }
}
