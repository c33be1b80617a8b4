/*
 * Connects DialogStartLevel's annotated fields and click handlers to the views in its layout, and
 * detaches them again in unbind. Most views are required and fail fast when missing. The boost
 * button and boost text are optional, so the same binding works for layouts that leave them out.
 * Clicks on tutorial, play, close and, when present, boost go through debouncing listeners to the
 * dialog's handlers. unbind clears the fields and listeners once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogStartLevel_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private DialogStartLevel target;

  /**
   * Views kept only so unbind can detach their listeners; boostButtonView stays null when the
   * layout has no boost button.
   */
  private View tutorialButtonView;
  private View boostButtonView;
  private View playButtonView;
  private View closeButtonView;

  @UiThread
  public DialogStartLevel_ViewBinding(DialogStartLevel target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogStartLevel_ViewBinding(final DialogStartLevel target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong type throws IllegalStateException with the quoted field name, so
    // layout changes fail as soon as the binding runs.
    target.mLevelLabel = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_level_label, "field 'mLevelLabel'", TextView.class);
    target.mCurrentLevelNumber = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_number_text_view, "field 'mCurrentLevelNumber'", TextView.class);
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_name_text_view, "field 'mLevelName'", TextView.class);
    target.mLevelType = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_level_type, "field 'mLevelType'", TextView.class);
    // Found once as a View because it serves both the mTutorialButton field and the
    // onTutorialClick handler.
    view = Utils.findRequiredView(source, R.id.dialog_start_level_tutorial_button, "field 'mTutorialButton' and method 'onTutorialClick'");
    target.mTutorialButton = Utils.castView(view, R.id.dialog_start_level_tutorial_button, "field 'mTutorialButton'", TextView.class);
    tutorialButtonView = view;
    // Debouncing means a rapid second tap is dropped until clicks are enabled again on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialClick();
      }
    });
    // The star row and its three stars are all required, so every layout used with this binding
    // must contain them.
    target.mStarsLayout = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_stars_layout, "field 'mStarsLayout'", LinearLayout.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.preview_star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.preview_star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.preview_star_3, "field 'mStar3'", ImageView.class);
    target.mLevelImage = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_tutorial_image, "field 'mLevelImage'", ImageView.class);
    // Looked up with plain findViewById, so the boost button is optional. When it is absent,
    // casting null yields null for mBoostBtn and no click handler is installed.
    view = source.findViewById(R.id.dialog_start_level_boost_button);
    target.mBoostBtn = Utils.castView(view, R.id.dialog_start_level_boost_button, "field 'mBoostBtn'", ImageView.class);
    if (view != null) {
      boostButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBoostClick();
        }
      });
    }
    // Also optional: mBoostText is null when the layout lacks this id, so code that reads it has
    // to allow for null.
    target.mBoostText = Utils.findOptionalViewAsType(source, R.id.dialog_start_level_boost_text, "field 'mBoostText'", TextView.class);
    // Required, and used both as the mPlayBtn field and as the onPlayClick target, so it is cast
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_start_level_play_button, "field 'mPlayBtn' and method 'onPlayClick'");
    target.mPlayBtn = Utils.castView(view, R.id.dialog_start_level_play_button, "field 'mPlayBtn'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    // The close button is only a click target; no field on the dialog holds it.
    view = Utils.findRequiredView(source, R.id.dialog_start_level_close_button, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogStartLevel target = this.target;
    // Throws on a second call, because this.target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelLabel = null;
    target.mCurrentLevelNumber = null;
    target.mLevelName = null;
    target.mLevelType = null;
    target.mTutorialButton = null;
    target.mStarsLayout = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mLevelImage = null;
    target.mBoostBtn = null;
    target.mBoostText = null;
    target.mPlayBtn = null;

    tutorialButtonView.setOnClickListener(null);
    tutorialButtonView = null;
    // The boost listener exists only if the button was found during binding, so it is detached
    // conditionally.
    if (boostButtonView != null) {
      boostButtonView.setOnClickListener(null);
      boostButtonView = null;
    }
    // The remaining three listeners were always installed, so they are removed without a null
    // check.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
