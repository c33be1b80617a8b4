/*
 * Wires a DialogUnlockLevels dialog to its layout. The constructor looks up the timer text, the
 * unlock button and a text view by id and stores them in the dialog's fields. It also attaches
 * debounced click listeners that call onUnlockClick and onCloseClick. unbind undoes this by
 * clearing the fields and listeners, and it can succeed only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogUnlockLevels_ViewBinding implements Unbinder {
  private DialogUnlockLevels target;

  private View view2131362087;

  private View view2131362088;

  @UiThread
  public DialogUnlockLevels_ViewBinding(DialogUnlockLevels target) {
    // With no source given, views are searched under the dialog window's decor view. The dialog's
    // content must already be set, because every lookup here is required and a missing view
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogUnlockLevels_ViewBinding(final DialogUnlockLevels target, View source) {
    this.target = target;

    target.mTimer = Utils.findRequiredViewAsType(source, R.id.dialog_unlock_levels_timer, "field 'mTimer'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_unlock_levels_button, "field 'mUnlockLevelsButton' and method 'onUnlockClick'");
    target.mUnlockLevelsButton = Utils.castView(view, R.id.dialog_unlock_levels_button, "field 'mUnlockLevelsButton'", Button.class);
    // The button view is kept so unbind can detach its listener. The clicked view passed to
    // doClick is ignored.
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockClick();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // The close button gets no field in the dialog. It is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.dialog_unlock_levels_close_button, "method 'onCloseClick'");
    view2131362088 = view;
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
    DialogUnlockLevels target = this.target;
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimer = null;
    target.mUnlockLevelsButton = null;
    target.textView = null;

    view2131362087.setOnClickListener(null);
    view2131362087 = null;
    view2131362088.setOnClickListener(null);
    view2131362088 = null;
  }
}
