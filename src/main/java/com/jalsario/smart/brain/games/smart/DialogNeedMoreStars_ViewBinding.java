/*
 * Binds the title and description views of DialogNeedMoreStars into its fields and routes taps on
 * the OK button to onOkClick; unbind undoes both, once only.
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

public class DialogNeedMoreStars_ViewBinding implements Unbinder {
  private DialogNeedMoreStars target;

  private View okButtonView;

  @UiThread
  public DialogNeedMoreStars_ViewBinding(DialogNeedMoreStars target) {
    // Searches the dialog window's decor view, so setContentView must have run before this binding
    // is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogNeedMoreStars_ViewBinding(final DialogNeedMoreStars target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_need_stars_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.dialog_need_stars_description, "field 'mDescription'", TextView.class);
    View view;
    // The OK button has no field on the dialog, so okButtonView is the only handle unbind has for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.dialog_need_more_stars_ok_button, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNeedMoreStars target = this.target;
    // A second unbind throws, since target is cleared here before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
