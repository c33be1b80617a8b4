/*
 * Wires MainActivity's layout to its fields and click handlers. The constructor looks up each
 * required view in the source hierarchy, stores it on the target and attaches a debouncing click
 * listener that forwards to a target method, and unbind undoes all of it. The seven click-view
 * fields keep the views that received listeners, so unbind can detach them after the target's own
 * fields are cleared. Binding needs the layout to be set already, and unbind may run only once.
 */
package com.jalsario.smart.brain.games.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that as its
   * already-cleared marker.
   */
  private MainActivity target;

  /**
   * These seven views hold the listeners set in the constructor. They are kept here instead of
   * read back from the target because the shop view has no target field and unbind nulls the
   * target fields first.
   */
  private View totalScoreClickView;
  private View removeAdsClickView;
  private View leaderboardClickView;
  private View rateClickView;
  private View settingsClickView;
  private View progressClickView;
  private View shopClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is missing from
    // source, so a layout without one of these ids fails at bind time instead of later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.totalScore, "field 'totalScore' and method 'onTotalScoreClick'");
    target.totalScore = Utils.castView(view, R.id.totalScore, "field 'totalScore'", TextView.class);
    totalScoreClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalScoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_ads_image_button, "field 'mRemoveAdsButton' and method 'onRemoveAdsClick'");
    target.mRemoveAdsButton = Utils.castView(view, R.id.remove_ads_image_button, "field 'mRemoveAdsButton'", ImageButton.class);
    removeAdsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAdsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.leaderboard_image_button, "field 'mLeaderboardButton' and method 'clickLeaderboard'");
    target.mLeaderboardButton = Utils.castView(view, R.id.leaderboard_image_button, "field 'mLeaderboardButton'", ImageButton.class);
    leaderboardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeaderboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_image_button, "field 'mRateButton' and method 'clickRateGame'");
    target.mRateButton = Utils.castView(view, R.id.rate_image_button, "field 'mRateButton'", ImageButton.class);
    rateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRateGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_image_button, "field 'mSettingsButton' and method 'clickSound'");
    target.mSettingsButton = Utils.castView(view, R.id.settings_image_button, "field 'mSettingsButton'", ImageButton.class);
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSound();
      }
    });
    // The progress bar is wired to the same handler as the total score text, so tapping either one
    // calls onTotalScoreClick.
    view = Utils.findRequiredView(source, R.id.main_activity_progress_bar, "field 'mCurrentProgress' and method 'onTotalScoreClick'");
    target.mCurrentProgress = Utils.castView(view, R.id.main_activity_progress_bar, "field 'mCurrentProgress'", ProgressBar.class);
    progressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalScoreClick();
      }
    });
    // These two views get fields but no listener, so they have no click-view entry and unbind only
    // nulls them.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.main_menu_background, "field 'mBackground'", ImageView.class);
    target.mGemsCount = Utils.findRequiredViewAsType(source, R.id.gems_text_view, "field 'mGemsCount'", TextView.class);
    // The shop view gets a listener but is not stored on the target; only shopClickView keeps it.
    view = Utils.findRequiredView(source, R.id.main_shop, "method 'onShopClick'");
    shopClickView = view;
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
    MainActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalScore = null;
    target.mRemoveAdsButton = null;
    target.mLeaderboardButton = null;
    target.mRateButton = null;
    target.mSettingsButton = null;
    target.mCurrentProgress = null;
    target.mBackground = null;
    target.mGemsCount = null;

    // Removing each listener drops the anonymous listener's reference to the old activity, which
    // would otherwise stay reachable from the views.
    totalScoreClickView.setOnClickListener(null);
    totalScoreClickView = null;
    removeAdsClickView.setOnClickListener(null);
    removeAdsClickView = null;
    leaderboardClickView.setOnClickListener(null);
    leaderboardClickView = null;
    rateClickView.setOnClickListener(null);
    rateClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
    progressClickView.setOnClickListener(null);
    progressClickView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;
  }
}
