/*
 * Binds the image, title and description views of DialogNewLevelType into its fields and sends
 * taps on the OK button to onOkButtonClick; unbind clears the fields and removes the listener, and
 * may run only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogNewLevelType_ViewBinding implements Unbinder {
  private DialogNewLevelType target;

  private View okButtonView;

  @UiThread
  public DialogNewLevelType_ViewBinding(DialogNewLevelType target) {
    // The decor view is the search root, so the dialog's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogNewLevelType_ViewBinding(final DialogNewLevelType target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.dialog_new_level_type_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_new_level_type_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.dialog_new_level_type_description, "field 'mDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_new_level_type_ok_button, "method 'onOkButtonClick'");
    okButtonView = view;
    // Calls the package-private onOkButtonClick directly, which works because this binding sits in
    // the dialog's package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNewLevelType target = this.target;
    // target is cleared first, so a second call throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
