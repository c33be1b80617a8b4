/*
 * Connects LeftRightMapActivity to its layout. Under a root view it finds the stars label, the
 * gems counter and the level list and stores them in the activity's fields. Taps on the stars
 * label and the gems area are sent to the activity's progress and shop handlers. Unbind reverses
 * all of this and is allowed only once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class LeftRightMapActivity_ViewBinding implements Unbinder {
  private LeftRightMapActivity target;

  private View levelsTotalStarsView;
  private View gemsLayoutView;

  @UiThread
  public LeftRightMapActivity_ViewBinding(LeftRightMapActivity target) {
    // If no root is passed, the decor view is searched, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeftRightMapActivity_ViewBinding(final LeftRightMapActivity target, View source) {
    this.target = target;

    View view;
    // The stars label serves as a bound field and as a click target, so it is looked up once and
    // used for both.
    view = Utils.findRequiredView(source, R.id.levels_total_stars, "field 'totalStars' and method 'onCurrentProgressClick'");
    target.totalStars = Utils.castView(view, R.id.levels_total_stars, "field 'totalStars'", TextView.class);
    levelsTotalStarsView = view;
    // Debouncing ignores a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentProgressClick();
      }
    });
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gems_text_view, "field 'gemsCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gems_layout, "method 'onShopClick'");
    gemsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftRightMapActivity target = this.target;
    // Nulling the target first makes any further unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalStars = null;
    target.gemsCount = null;
    target.recyclerView = null;

    // Both listeners are detached so the views no longer call into the activity once it is
    // unbound.
    levelsTotalStarsView.setOnClickListener(null);
    levelsTotalStarsView = null;
    gemsLayoutView.setOnClickListener(null);
    gemsLayoutView = null;
  }
}
