/*
 * Connects a GameActivity to its layout. The constructor looks up six views by id into the
 * activity's fields and attaches click listeners that call onBackButtonClick and onReplayClick. It
 * keeps those two views so unbind can later null the fields and detach the listeners. Each
 * instance binds once and can be unbound once.
 */
package com.jalsario.smart.brain.games.plumber.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View view2131362201;

  private View view2131362219;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // Uses the decor view as the root for every lookup, so the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so the layout
    // must contain all six views.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'mContainer'", RelativeLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.game_background, "field 'mBackground'", ImageView.class);
    target.mMenuCenterBackground = Utils.findRequiredViewAsType(source, R.id.game_menu_center_background, "field 'mMenuCenterBackground'", ImageView.class);
    target.mLevelNumber = Utils.findRequiredViewAsType(source, R.id.game_level_number, "field 'mLevelNumber'", TextView.class);
    target.mBackBtnLabel = Utils.findRequiredViewAsType(source, R.id.game_back_text_label, "field 'mBackBtnLabel'", TextView.class);
    target.mMoves = Utils.findRequiredViewAsType(source, R.id.moves_left, "field 'mMoves'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_back_button, "method 'onBackButtonClick'");
    view2131362201 = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a fast double tap doesn't run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_replay_button, "method 'onReplayClick'");
    view2131362219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBackground = null;
    target.mMenuCenterBackground = null;
    target.mLevelNumber = null;
    target.mBackBtnLabel = null;
    target.mMoves = null;

    // Detaching the listeners stops the views from reaching the activity through the anonymous
    // listeners.
    view2131362201.setOnClickListener(null);
    view2131362201 = null;
    view2131362219.setOnClickListener(null);
    view2131362219 = null;
  }
}
