/*
 * Finds the background_image ImageView in a row view and assigns it to
 * BackgroundLevelAdapter.ViewHolder's mImage. On unbind it clears that field and the holder
 * reference.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class BackgroundLevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackgroundLevelAdapter.ViewHolder target;

  @UiThread
  public BackgroundLevelAdapter$ViewHolder_ViewBinding(BackgroundLevelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundLevelAdapter.ViewHolder target = this.target;
    // Once target is cleared, any later unbind call throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
