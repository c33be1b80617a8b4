/*
 * Fills ScalesWeight's mImage and mText with the required views of matching ids in a source view,
 * and nulls them on unbind.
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

public class ScalesWeight_ViewBinding implements Unbinder {
  private ScalesWeight target;

  @UiThread
  public ScalesWeight_ViewBinding(ScalesWeight target) {
    // Searches the target itself, which works because ScalesWeight inflates its children into
    // itself.
    this(target, target);
  }

  @UiThread
  public ScalesWeight_ViewBinding(ScalesWeight target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.weight_image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScalesWeight target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mText = null;
  }
}
