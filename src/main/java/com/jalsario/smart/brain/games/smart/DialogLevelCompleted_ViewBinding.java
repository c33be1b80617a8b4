/*
 * Connects the views of DialogLevelCompleted's layout to that dialog's fields and sends taps on
 * the next, skip and home buttons to its handler methods; unbind later undoes all of it. Both
 * constructors bind at once, looking each view up by id under a root view and assigning it
 * straight into the dialog's package-visible fields. The three clickable views are also kept here,
 * because unbind clears the dialog's fields first and still needs them to remove the listeners.
 * unbind works once per binding; a second call throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdView;
import com.jalsario.smart.brain.games.R;

public class DialogLevelCompleted_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and serves as the flag that the bindings are still
   * live.
   */
  private DialogLevelCompleted target;

  /**
   * Held apart from target.mNextButton because unbind nulls the target fields before it detaches
   * listeners.
   */
  private View nextButtonView;

  private View skipButtonView;

  /**
   * The home button has no field on the dialog, so this is the only reference through which unbind
   * can remove its listener.
   */
  private View homeButtonView;

  @UiThread
  public DialogLevelCompleted_ViewBinding(DialogLevelCompleted target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content view must
    // already be set, otherwise the required lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogLevelCompleted_ViewBinding(final DialogLevelCompleted target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field when the id is absent
    // under source or the view has another type, so layout and fields must stay in step.
    target.mEndMessageTextView = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_message_text_view, "field 'mEndMessageTextView'", TextView.class);
    target.mCurrentLevelNumber = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_level_number_text_view, "field 'mCurrentLevelNumber'", TextView.class);
    target.mLevelLabel = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_level_label, "field 'mLevelLabel'", TextView.class);
    target.mHighestGameScore = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_highest_score_text_view, "field 'mHighestGameScore'", TextView.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.star_3, "field 'mStar3'", ImageView.class);
    target.animStar1 = Utils.findRequiredViewAsType(source, R.id.anim_star_1, "field 'animStar1'", ImageView.class);
    target.animStar2 = Utils.findRequiredViewAsType(source, R.id.anim_star_2, "field 'animStar2'", ImageView.class);
    target.animStar3 = Utils.findRequiredViewAsType(source, R.id.anim_star_3, "field 'animStar3'", ImageView.class);
    View view;
    // Looked up untyped first because the same view is both the mNextButton field and the click
    // target; the description names both so a failure reports each binding it breaks.
    view = Utils.findRequiredView(source, R.id.dialog_next_game_button, "field 'mNextButton' and method 'onNextLevelButtonClick'");
    target.mNextButton = Utils.castView(view, R.id.dialog_next_game_button, "field 'mNextButton'", ImageButton.class);
    nextButtonView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not run onNextLevelButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextLevelButtonClick();
      }
    });
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_category_name, "field 'mCategoryName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_progress, "field 'mProgressBar'", RoundCornerProgressBar.class);
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_progress_container, "field 'mProgressContainer'", FrameLayout.class);
    target.mSkipLevelContainer = Utils.findRequiredViewAsType(source, R.id.dialog_end_level_skip_container, "field 'mSkipLevelContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_end_level_skip_button, "field 'mSkipBtn' and method 'onSkipLevelClick'");
    target.mSkipBtn = Utils.castView(view, R.id.dialog_end_level_skip_button, "field 'mSkipBtn'", Button.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipLevelClick();
      }
    });
    target.mSkipPrice = Utils.findRequiredViewAsType(source, R.id.dialog_end_level_skip_price, "field 'mSkipPrice'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.dialog_end_level_container, "field 'mContainer'", LinearLayout.class);
    target.starsLayout = Utils.findRequiredViewAsType(source, R.id.stars_layout, "field 'starsLayout'", ViewGroup.class);
    target.roundLayout = Utils.findRequiredViewAsType(source, R.id.round_layout, "field 'roundLayout'", ViewGroup.class);
    target.leftHalf = Utils.findRequiredViewAsType(source, R.id.left_half_brain, "field 'leftHalf'", ImageView.class);
    target.rightHalf = Utils.findRequiredViewAsType(source, R.id.right_half_brain, "field 'rightHalf'", ImageView.class);
    target.roundNumber = Utils.findRequiredViewAsType(source, R.id.round_number, "field 'roundNumber'", TextView.class);
    target.resultRoot = Utils.findRequiredViewAsType(source, R.id.dialog_end_game_result, "field 'resultRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.dialog_end_game_home_button, "method 'onHomeButtonClick'");
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogLevelCompleted target = this.target;
    // Reading and clearing target first makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so any code in the dialog touching them later
    // gets a NullPointerException.
    target.mEndMessageTextView = null;
    target.mCurrentLevelNumber = null;
    target.mLevelLabel = null;
    target.mHighestGameScore = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.animStar1 = null;
    target.animStar2 = null;
    target.animStar3 = null;
    target.mNextButton = null;
    target.mCategoryName = null;
    target.mProgressBar = null;
    target.mProgressContainer = null;
    target.mSkipLevelContainer = null;
    target.mSkipBtn = null;
    target.mSkipPrice = null;
    target.mAdView = null;
    target.mContainer = null;
    target.starsLayout = null;
    target.roundLayout = null;
    target.leftHalf = null;
    target.rightHalf = null;
    target.roundNumber = null;
    target.resultRoot = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer reach it through them.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
