/*
 * Binds the views of DialogProgress for ButterKnife. The constructor finds each view by id under a
 * root view and assigns it to the matching field of the dialog. unbind() nulls those fields and
 * marks the binding as cleared. The one-argument constructor uses the dialog window's decor view
 * as the root. The quoted field names appear in the exception message when a lookup fails.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.ui.CircularProgressBar;

public class DialogProgress_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind(); null means the bindings have already been cleared.
   */
  private DialogProgress target;

  /**
   * The decor view covers the whole window content, so this must run after setContentView, as
   * DialogProgress does before it calls ButterKnife.bind.
   */
  @UiThread
  public DialogProgress_ViewBinding(DialogProgress target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogProgress_ViewBinding(DialogProgress target, View source) {
    this.target = target;

    // Each lookup is independent, so this order only needs to cover every @BindView field. Adding
    // a field to DialogProgress needs a matching line here and in unbind().
    target.mDialogLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_label, "field 'mDialogLabel'", TextView.class);
    target.mMemoryProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_memory, "field 'mMemoryProgressbar'", RoundCornerProgressBar.class);
    target.mMemoryLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_memory_label, "field 'mMemoryLabel'", TextView.class);
    target.mAttentionProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_attention, "field 'mAttentionProgressbar'", RoundCornerProgressBar.class);
    target.mAttentionLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_attention_label, "field 'mAttentionLabel'", TextView.class);
    target.mSpeedProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_speed, "field 'mSpeedProgressbar'", RoundCornerProgressBar.class);
    target.mSpeedLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_speed_label, "field 'mSpeedLabel'", TextView.class);
    target.mProblemSolvingProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_problem_solving, "field 'mProblemSolvingProgressbar'", RoundCornerProgressBar.class);
    target.mProblemSolvingLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_problem_solving_label, "field 'mProblemSolvingLabel'", TextView.class);
    target.mFlexibilityProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_flexibility, "field 'mFlexibilityProgressbar'", RoundCornerProgressBar.class);
    target.mLeftRightProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_left_right, "field 'mLeftRightProgressbar'", RoundCornerProgressBar.class);
    target.mFlexibilityLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_flexibility_label, "field 'mFlexibilityLabel'", TextView.class);
    target.mImaginationProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_imagination, "field 'mImaginationProgressbar'", RoundCornerProgressBar.class);
    target.mImaginationLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_imagination_label, "field 'mImaginationLabel'", TextView.class);
    target.mLeftRightLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_left_right_label, "field 'mLeftRightLabel'", TextView.class);
    target.mMemoryScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_memory_score, "field 'mMemoryScore'", TextView.class);
    target.mAttentionScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_attention_score, "field 'mAttentionScore'", TextView.class);
    target.mSpeedScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_speed_score, "field 'mSpeedScore'", TextView.class);
    target.mProblemSolvingScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_problem_solving_score, "field 'mProblemSolvingScore'", TextView.class);
    target.mFlexibilityScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_flexibility_score, "field 'mFlexibilityScore'", TextView.class);
    target.mImaginationScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_imagination_score, "field 'mImaginationScore'", TextView.class);
    target.mLeftRightScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_left_right_score, "field 'mLeftRightScore'", TextView.class);
    // The total-score id must be a CircularProgressBar in the layout, unlike the
    // RoundCornerProgressBar category bars.
    target.mTotalScoreProgressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progress_bar_total_score, "field 'mTotalScoreProgressBar'", CircularProgressBar.class);
    target.mCurrentScore = Utils.findRequiredViewAsType(source, R.id.dialog_progress_total_score, "field 'mCurrentScore'", TextView.class);
    target.mPointsLabel = Utils.findRequiredViewAsType(source, R.id.dialog_progress_points_label, "field 'mPointsLabel'", TextView.class);
    target.mCurrentStars = Utils.findRequiredViewAsType(source, R.id.dialog_progress_stars, "field 'mCurrentStars'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above rejects a repeated call.
    this.target = null;

    // After these assignments the dialog holds no view references. Any later use of these fields
    // in DialogProgress throws NullPointerException.
    target.mDialogLabel = null;
    target.mMemoryProgressbar = null;
    target.mMemoryLabel = null;
    target.mAttentionProgressbar = null;
    target.mAttentionLabel = null;
    target.mSpeedProgressbar = null;
    target.mSpeedLabel = null;
    target.mProblemSolvingProgressbar = null;
    target.mProblemSolvingLabel = null;
    target.mFlexibilityProgressbar = null;
    target.mLeftRightProgressbar = null;
    target.mFlexibilityLabel = null;
    target.mImaginationProgressbar = null;
    target.mImaginationLabel = null;
    target.mLeftRightLabel = null;
    target.mMemoryScore = null;
    target.mAttentionScore = null;
    target.mSpeedScore = null;
    target.mProblemSolvingScore = null;
    target.mFlexibilityScore = null;
    target.mImaginationScore = null;
    target.mLeftRightScore = null;
    target.mTotalScoreProgressBar = null;
    target.mCurrentScore = null;
    target.mPointsLabel = null;
    target.mCurrentStars = null;
    target.mBackground = null;
  }
}
