/*
 * Connects the two views DialogShop reads to its fields by finding their ids under the dialog
 * window's decor view, and sets those fields back to null in unbind.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogShop_ViewBinding implements Unbinder {
  private DialogShop target;

  @UiThread
  public DialogShop_ViewBinding(DialogShop target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogShop_ViewBinding(DialogShop target, View source) {
    this.target = target;

    target.mGemsCount = Utils.findRequiredViewAsType(source, R.id.dialog_shop_gems_count, "field 'mGemsCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_shop_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShop target = this.target;
    // Clearing target first makes a second unbind throw rather than silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGemsCount = null;
    target.mRecyclerView = null;
  }
}
