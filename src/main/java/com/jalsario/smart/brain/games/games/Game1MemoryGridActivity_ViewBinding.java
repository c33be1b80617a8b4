/*
 * Connects the memory-grid activity's views to its fields and click handlers through ButterKnife's
 * Utils. The two-argument constructor looks up every view by id in the source view, stores typed
 * views straight into the target's fields, and gives seven of them a debouncing listener that
 * calls the target's matching handler. Those seven views are also kept in private fields, so
 * unbind() can detach their listeners after clearing the target's view fields. The bound state
 * lasts from construction until the first unbind().
 */
package com.jalsario.smart.brain.games.games;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.ui.TimerView;

/**
 * Binds the views and clicks of the game base; the games' own bindings extend it.
 */
public class Game1MemoryGridActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); null afterwards, which is how
   * unbind() detects a repeat call.
   */
  private Game1MemoryGridActivity target;

  /**
   * These seven fields keep the clickable views so unbind() can remove their listeners; the
   * resume, retry and exit views are referenced nowhere else, since the target has no field for
   * them.
   */
  private View gameLivesView;
  private View gameHintButtonView;
  private View gameHintDimView;
  private View gamePauseButtonView;
  private View gamePauseResumeView;
  private View gamePauseRetryView;
  private View gamePauseExitView;

  @UiThread
  public Game1MemoryGridActivity_ViewBinding(Game1MemoryGridActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game1MemoryGridActivity_ViewBinding(final Game1MemoryGridActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is absent, and the description
    // string names the field in that message; the typed variants also check the view's class.
    target.root = Utils.findRequiredView(source, R.id.game_root, "field 'root'");
    target.gridBackground = Utils.findRequiredViewAsType(source, R.id.game_grid_background, "field 'gridBackground'", ImageView.class);
    target.gridContainer = Utils.findRequiredViewAsType(source, R.id.game_grid_container, "field 'gridContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.game_progress_bar, "field 'progressBar'", RoundCornerProgressBar.class);
    target.timerContainer = Utils.findRequiredView(source, R.id.game_timer_container, "field 'timerContainer'");
    target.textLevelReady = Utils.findRequiredViewAsType(source, R.id.game_level_ready_text, "field 'textLevelReady'", TextView.class);
    target.levelHint = Utils.findRequiredView(source, R.id.game_level_hint, "field 'levelHint'");
    target.timerView = Utils.findRequiredViewAsType(source, R.id.game_timer_view, "field 'timerView'", TimerView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    // The view is found once and then cast, so the same View both fills the typed mLivesView field
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.game_lives, "field 'mLivesView' and method 'onLivesClick'");
    target.mLivesView = Utils.castView(view, R.id.game_lives, "field 'mLivesView'", TextView.class);
    gameLivesView = view;
    // The debouncing listener ignores further taps until the current click has been handled, so a
    // quick double tap reaches onLivesClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLivesClick();
      }
    });
    target.mGemsTextView = Utils.findRequiredViewAsType(source, R.id.game_gems_text, "field 'mGemsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_hint_button, "field 'mHintBtn' and method 'onHintClick'");
    // Hint, dim and pause are stored as plain Views, with no cast.
    target.mHintBtn = view;
    gameHintButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_hint_dim, "field 'mHintDim' and method 'onHintDimClick'");
    target.mHintDim = view;
    gameHintDimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintDimClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_pause_button, "field 'mPauseBtn' and method 'onPauseClick'");
    target.mPauseBtn = view;
    gamePauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
    target.mPausePanel = Utils.findRequiredView(source, R.id.game_pause_panel, "field 'mPausePanel'");
    target.foreground = Utils.findRequiredView(source, R.id.game_foreground, "field 'foreground'");
    target.mResultText = Utils.findRequiredViewAsType(source, R.id.game_result_text, "field 'mResultText'", TextView.class);
    target.correctHint = Utils.findRequiredView(source, R.id.correct_hint, "field 'correctHint'");
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_hint_ImageView, "field 'mCorrectImage'", ImageView.class);
    target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.correct_hint_circle, "field 'mCorrectCircle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_pause_resume, "method 'onResumeClick'");
    gamePauseResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_pause_retry, "method 'onRetryClick'");
    gamePauseRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.game_pause_exit, "method 'onExitClick'");
    gamePauseExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Game1MemoryGridActivity target = this.target;
    // A second unbind() throws here, because the target was nulled by the first call before
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.gridBackground = null;
    target.gridContainer = null;
    target.progressBar = null;
    target.timerContainer = null;
    target.textLevelReady = null;
    target.levelHint = null;
    target.timerView = null;
    target.gameName = null;
    target.mLivesView = null;
    target.mGemsTextView = null;
    target.mHintBtn = null;
    target.mHintDim = null;
    target.mPauseBtn = null;
    target.mPausePanel = null;
    target.foreground = null;
    target.mResultText = null;
    target.correctHint = null;
    target.mCorrectImage = null;
    target.mCorrectCircle = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer reach the activity.
    gameLivesView.setOnClickListener(null);
    gameLivesView = null;
    gameHintButtonView.setOnClickListener(null);
    gameHintButtonView = null;
    gameHintDimView.setOnClickListener(null);
    gameHintDimView = null;
    gamePauseButtonView.setOnClickListener(null);
    gamePauseButtonView = null;
    gamePauseResumeView.setOnClickListener(null);
    gamePauseResumeView = null;
    gamePauseRetryView.setOnClickListener(null);
    gamePauseRetryView = null;
    gamePauseExitView.setOnClickListener(null);
    gamePauseExitView = null;
  }
}
