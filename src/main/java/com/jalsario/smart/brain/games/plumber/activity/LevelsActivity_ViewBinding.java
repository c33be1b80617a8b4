/*
 * Connects a LevelsActivity to its layout. The constructor fills the root, list and background
 * fields and routes taps on the get-plumber button to onGetPlumberClick. unbind reverses this, and
 * only once.
 */
package com.jalsario.smart.brain.games.plumber.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class LevelsActivity_ViewBinding implements Unbinder {
  private LevelsActivity target;

  private View view2131362251;

  @UiThread
  public LevelsActivity_ViewBinding(LevelsActivity target) {
    // Uses the decor view so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelsActivity_ViewBinding(final LevelsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if any of these ids is missing or has another type, so LevelsActivity's layout must
    // define all of them.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.level_root_layout, "field 'mRoot'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.plumber_levels_background, "field 'mBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_plumber_button, "method 'onGetPlumberClick'");
    view2131362251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetPlumberClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsActivity target = this.target;
    // Guards against a second unbind: target is set to null first, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mRecyclerView = null;
    target.mBackground = null;

    // The stored button reference lets unbind detach its listener, which would otherwise keep the
    // activity reachable.
    view2131362251.setOnClickListener(null);
    view2131362251 = null;
  }
}
