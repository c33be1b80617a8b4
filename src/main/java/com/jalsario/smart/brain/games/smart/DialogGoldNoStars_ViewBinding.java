/*
 * Connects a DialogGoldNoStars to its views. The constructor looks up the title, description and
 * OK button by id, fails if any is missing, and sends OK clicks through a debouncing listener to
 * onOkClick. unbind nulls those fields and removes the listener, and may run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogGoldNoStars_ViewBinding implements Unbinder {
  private DialogGoldNoStars target;

  private View view2131362022;

  @UiThread
  public DialogGoldNoStars_ViewBinding(DialogGoldNoStars target) {
    // With no source view given, lookups search the dialog window's decor view, so the content
    // view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGoldNoStars_ViewBinding(final DialogGoldNoStars target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_need_stars_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.dialog_need_stars_description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_need_more_stars_ok_button, "method 'onOkClick'");
    // The button is kept so that unbind can detach its click listener later.
    view2131362022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGoldNoStars target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;

    view2131362022.setOnClickListener(null);
    view2131362022 = null;
  }
}
