/*
 * Connects MapActivity to its layout. Seven of the fields are optional lookups, so these views may
 * be absent and the fields then stay null. The stars label and the gems counter are required, and
 * lookup throws if either is missing. Taps on the stars label and the gems area go to the
 * activity's progress and shop handlers. Unbind nulls every field and removes both listeners, and
 * a second call throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View levelsTotalStarsView;
  private View gemsLayoutView;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // The decor view is used as the root when none is given, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup yields null when the id is not in the layout, so code in MapActivity that
    // uses these fields must allow for null.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.backgroundRecyclerView = Utils.findOptionalViewAsType(source, R.id.backgroundRecyclerView, "field 'backgroundRecyclerView'", RecyclerView.class);
    target.diagonalRecyclerView = Utils.findOptionalViewAsType(source, R.id.diagonalRecyclerView, "field 'diagonalRecyclerView'", DiagonalRecyclerView.class);
    target.unlockLayout = Utils.findOptionalViewAsType(source, R.id.unlock_levels_layout, "field 'unlockLayout'", LinearLayout.class);
    target.unlockLevelsLabel = Utils.findOptionalViewAsType(source, R.id.unlock_levels_label, "field 'unlockLevelsLabel'", TextView.class);
    target.unlockLevelsTimerTextView = Utils.findOptionalViewAsType(source, R.id.unlock_levels_timer, "field 'unlockLevelsTimerTextView'", TextView.class);
    target.unlockLevelsBtn = Utils.findOptionalViewAsType(source, R.id.unlock_levels_button, "field 'unlockLevelsBtn'", Button.class);
    // Unlike the views above, the stars label is required and doubles as the progress click
    // target.
    view = Utils.findRequiredView(source, R.id.levels_total_stars, "field 'totalStars' and method 'onCurrentProgressClick'");
    target.totalStars = Utils.castView(view, R.id.levels_total_stars, "field 'totalStars'", TextView.class);
    levelsTotalStarsView = view;
    // Debouncing drops a repeat tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentProgressClick();
      }
    });
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gems_text_view, "field 'gemsCount'", TextView.class);
    // The gems area is bound only for its click, so no field is assigned for it.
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
    MapActivity target = this.target;
    // Reading the target and clearing it first lets a repeated unbind fail before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backgroundRecyclerView = null;
    target.diagonalRecyclerView = null;
    target.unlockLayout = null;
    target.unlockLevelsLabel = null;
    target.unlockLevelsTimerTextView = null;
    target.unlockLevelsBtn = null;
    target.totalStars = null;
    target.gemsCount = null;

    // Removing the listeners stops taps from reaching an activity whose fields are already
    // cleared.
    levelsTotalStarsView.setOnClickListener(null);
    levelsTotalStarsView = null;
    gemsLayoutView.setOnClickListener(null);
    gemsLayoutView = null;
  }
}
