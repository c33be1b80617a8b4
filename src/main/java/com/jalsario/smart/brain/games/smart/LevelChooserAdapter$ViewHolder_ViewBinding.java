/*
 * Wires each view field of LevelChooserAdapter.ViewHolder to its view inside an inflated level
 * cell, and later clears those references. The constructor runs once per holder and looks up every
 * required id under the given root view. It is reached when the holder's own constructor calls
 * ButterKnife.bind. unbind reverses this by nulling the same fields. The two methods share only
 * the target reference, and unbind clears it first so the binding can be released just once.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.plumber.ui.SquareRelativeLayout;

public class LevelChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind sets it to null; unbind uses that null
   * to detect a second call.
   */
  private LevelChooserAdapter.ViewHolder target;

  /**
   * Must run on the main thread because it reads the view tree under source, which is the holder's
   * itemView, the inflated level_item layout.
   */
  @UiThread
  public LevelChooserAdapter$ViewHolder_ViewBinding(LevelChooserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class. A missing view
    // or a different type throws an IllegalStateException whose message names the quoted field, so
    // all 28 ids must exist in any layout used for a cell.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.level_cell_layout, "field 'mLayout'", SquareRelativeLayout.class);
    target.mLevelNumber = Utils.findRequiredViewAsType(source, R.id.level_item_level_number, "field 'mLevelNumber'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.level_item_cell_background, "field 'mBackground'", ImageView.class);
    target.mDotsLeft = Utils.findRequiredViewAsType(source, R.id.dotsLeftLayout, "field 'mDotsLeft'", LinearLayout.class);
    target.mDotsRight = Utils.findRequiredViewAsType(source, R.id.dotsRightLayout, "field 'mDotsRight'", LinearLayout.class);
    target.mDotsTop = Utils.findRequiredViewAsType(source, R.id.dotsTopLayout, "field 'mDotsTop'", LinearLayout.class);
    target.mDotsBottom = Utils.findRequiredViewAsType(source, R.id.dotsBottomLayout, "field 'mDotsBottom'", LinearLayout.class);
    target.mLeftDot1 = Utils.findRequiredViewAsType(source, R.id.level_left_dot_1, "field 'mLeftDot1'", ImageView.class);
    target.mLeftDot2 = Utils.findRequiredViewAsType(source, R.id.level_left_dot_2, "field 'mLeftDot2'", ImageView.class);
    target.mRightDot1 = Utils.findRequiredViewAsType(source, R.id.level_right_dot_1, "field 'mRightDot1'", ImageView.class);
    target.mRightDot2 = Utils.findRequiredViewAsType(source, R.id.level_right_dot_2, "field 'mRightDot2'", ImageView.class);
    target.mTopDot1 = Utils.findRequiredViewAsType(source, R.id.level_top_dot_1, "field 'mTopDot1'", ImageView.class);
    target.mTopDot2 = Utils.findRequiredViewAsType(source, R.id.level_top_dot_2, "field 'mTopDot2'", ImageView.class);
    target.mBottomDot1 = Utils.findRequiredViewAsType(source, R.id.level_bottom_dot_1, "field 'mBottomDot1'", ImageView.class);
    target.mBottomDot2 = Utils.findRequiredViewAsType(source, R.id.level_bottom_dot_2, "field 'mBottomDot2'", ImageView.class);
    target.mHalfCellBackground = Utils.findRequiredViewAsType(source, R.id.levels_half_cell_background, "field 'mHalfCellBackground'", ImageView.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.levels_star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.levels_star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.levels_star_3, "field 'mStar3'", ImageView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.levels_flag, "field 'mFlag'", ImageView.class);
    target.mStarsLeft = Utils.findRequiredViewAsType(source, R.id.levels_stars_left, "field 'mStarsLeft'", TextView.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.levels_lock, "field 'mLock'", ImageView.class);
    target.mCurrentLock = Utils.findRequiredViewAsType(source, R.id.levels_current_lock, "field 'mCurrentLock'", ImageView.class);
    target.mCurrentStarsLeft = Utils.findRequiredViewAsType(source, R.id.levels_current_stars_left, "field 'mCurrentStarsLeft'", TextView.class);
    target.mLockFlag = Utils.findRequiredViewAsType(source, R.id.levels_locked_flag, "field 'mLockFlag'", ImageView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.levels_photo, "field 'mUserPhoto'", ImageView.class);
    // The photo container is bound as an ImageView, so its layout element must be an ImageView or
    // a subclass of it.
    target.mUserPhotoContainer = Utils.findRequiredViewAsType(source, R.id.levels_photo_container, "field 'mUserPhotoContainer'", ImageView.class);
    target.mFriend = Utils.findRequiredViewAsType(source, R.id.levels__friend, "field 'mFriend'", ImageView.class);
  }

  /**
   * Any subclass overriding this must call super, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    LevelChooserAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above trips on any later call.
    this.target = null;

    // Nulling every bound field drops the holder's references to the cell's views. After this, the
    // holder's view fields must not be used until it is bound again.
    target.mLayout = null;
    target.mLevelNumber = null;
    target.mBackground = null;
    target.mDotsLeft = null;
    target.mDotsRight = null;
    target.mDotsTop = null;
    target.mDotsBottom = null;
    target.mLeftDot1 = null;
    target.mLeftDot2 = null;
    target.mRightDot1 = null;
    target.mRightDot2 = null;
    target.mTopDot1 = null;
    target.mTopDot2 = null;
    target.mBottomDot1 = null;
    target.mBottomDot2 = null;
    target.mHalfCellBackground = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mFlag = null;
    target.mStarsLeft = null;
    target.mLock = null;
    target.mCurrentLock = null;
    target.mCurrentStarsLeft = null;
    target.mLockFlag = null;
    target.mUserPhoto = null;
    target.mUserPhotoContainer = null;
    target.mFriend = null;
  }
}
