/*
 * Connects DialogStartLevelLeftRight's annotated fields and click handlers to the views in its
 * layout, and detaches them again in unbind. The constructor finds each view by id, casts it and
 * stores it on the dialog. For the tutorial, play and close buttons it also keeps the view and
 * installs a debouncing listener that calls the dialog's handler. unbind reverses all of this
 * once; a second call throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DialogStartLevelLeftRight_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is what marks the bindings as cleared.
   */
  private DialogStartLevelLeftRight target;

  /**
   * These views are kept only so that unbind can remove the listeners installed on them.
   */
  private View tutorialButtonView;
  private View playButtonView;
  private View closeButtonView;

  @UiThread
  public DialogStartLevelLeftRight_ViewBinding(DialogStartLevelLeftRight target) {
    // Searches from the window's decor view, so this only works after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogStartLevelLeftRight_ViewBinding(final DialogStartLevelLeftRight target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or has the wrong view type. A layout mismatch therefore fails at bind time and not
    // later as a NullPointerException.
    target.mLevelLabel = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_level_label, "field 'mLevelLabel'", TextView.class);
    target.mCurrentLevelNumber = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_number_text_view, "field 'mCurrentLevelNumber'", TextView.class);
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_name_text_view, "field 'mLevelName'", TextView.class);
    // The tutorial button is both a field and a click target. It is found once as a plain View,
    // cast for the field, and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.dialog_start_level_tutorial_button, "field 'mTutorialButton' and method 'onTutorialClick'");
    target.mTutorialButton = Utils.castView(view, R.id.dialog_start_level_tutorial_button, "field 'mTutorialButton'", TextView.class);
    tutorialButtonView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before clicks are
    // enabled again on the main thread, so a double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialClick();
      }
    });
    target.mLevelImage = Utils.findRequiredViewAsType(source, R.id.dialog_start_level_tutorial_image, "field 'mLevelImage'", ImageView.class);
    target.roundNumber = Utils.findRequiredViewAsType(source, R.id.round_number, "field 'roundNumber'", TextView.class);
    target.leftHalf = Utils.findRequiredViewAsType(source, R.id.left_half_brain, "field 'leftHalf'", ImageView.class);
    target.rightHalf = Utils.findRequiredViewAsType(source, R.id.right_half_brain, "field 'rightHalf'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dialog_start_level_play_button, "method 'onPlayClick'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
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
    DialogStartLevelLeftRight target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind hits the check above.
    this.target = null;

    target.mLevelLabel = null;
    target.mCurrentLevelNumber = null;
    target.mLevelName = null;
    target.mTutorialButton = null;
    target.mLevelImage = null;
    target.roundNumber = null;
    target.leftHalf = null;
    target.rightHalf = null;

    // Removing the listeners stops these views from calling into the dialog after it has been
    // unbound.
    tutorialButtonView.setOnClickListener(null);
    tutorialButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
