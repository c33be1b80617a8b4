/*
 * Binds a DialogUnlockedGame to its views. It fills the gameImage and gameName fields and hooks
 * the close and check buttons to onCancelClick and onCheckClick through debounced click listeners.
 * Binding must happen after the dialog's content view is set, because every lookup is required.
 * unbind clears the fields and listeners, and a second call throws.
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

public class DialogUnlockedGame_ViewBinding implements Unbinder {
  private DialogUnlockedGame target;

  private View view2131361955;

  private View view2131361941;

  @UiThread
  public DialogUnlockedGame_ViewBinding(DialogUnlockedGame target) {
    // Without an explicit source, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogUnlockedGame_ViewBinding(final DialogUnlockedGame target, View source) {
    this.target = target;

    target.gameImage = Utils.findRequiredViewAsType(source, R.id.unlocked_game_image, "field 'gameImage'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlocked_game_name, "field 'gameName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onCancelClick'");
    // The close and check views are kept only so that unbind can remove their listeners. They have
    // no matching fields in the dialog.
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check, "method 'onCheckClick'");
    view2131361941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogUnlockedGame target = this.target;
    // Nulling target right after this check marks the binding as spent, so repeated unbinds fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImage = null;
    target.gameName = null;

    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131361941.setOnClickListener(null);
    view2131361941 = null;
  }
}
