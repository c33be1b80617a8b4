/*
 * Connects MapActivity's annotated view fields and its get-block click handler to views found
 * under a given root, and undoes all of that in unbind. The one-argument constructor uses the
 * window's decor view as the root, so the content view must already be set or the required lookups
 * fail.
 */
package com.jalsario.smart.brain.games.blockform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Kept so unbind can detach the click listener from the get-block button.
   */
  private View view2131362247;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.map_background, "field 'background'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.map_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.get_block_button, "method 'onGetBlockClick'");
    view2131362247 = view;
    // The debouncing listener filters out rapid repeat taps before calling onGetBlockClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetBlockClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat. Nulling the fields and
    // the listener then removes the links between the views and the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.recyclerView = null;

    view2131362247.setOnClickListener(null);
    view2131362247 = null;
  }
}
