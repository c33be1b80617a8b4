/*
 * Connects the adapter's cell holder to the views of one inflated cell layout. The constructor
 * looks up each view by resource id and stores it in the matching holder field, and unbind later
 * nulls those fields and forgets the holder. ButterKnife.bind in the holder's constructor creates
 * this object, so the lookups run once per created holder, not on every bind. After unbind the
 * object cannot be used again, and a second unbind throws.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class GoldMapLevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private GoldMapLevelAdapter.ViewHolder target;

  /**
   * Must run on the UI thread, as the annotation states; source is the root view of one inflated
   * cell.
   */
  @UiThread
  public GoldMapLevelAdapter$ViewHolder_ViewBinding(GoldMapLevelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source's subtree for the id and casts the match to the given class. A
    // missing view makes findRequiredViewAsType throw IllegalStateException, and the quoted field
    // text names the field in that message. A layout edit that drops or retypes any of these ids
    // therefore fails when the holder is created, not later during a bind.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.level_cell_layout, "field 'mLayout'", ConstraintLayout.class);
    target.mLevelNumber = Utils.findRequiredViewAsType(source, R.id.level_item_level_number, "field 'mLevelNumber'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.level_item_cell_background, "field 'mBackground'", ImageView.class);
    target.mLeftDot1 = Utils.findRequiredViewAsType(source, R.id.level_left_dot_1, "field 'mLeftDot1'", ImageView.class);
    target.mLeftDot2 = Utils.findRequiredViewAsType(source, R.id.level_left_dot_2, "field 'mLeftDot2'", ImageView.class);
    target.mRightDot1 = Utils.findRequiredViewAsType(source, R.id.level_right_dot_1, "field 'mRightDot1'", ImageView.class);
    target.mRightDot2 = Utils.findRequiredViewAsType(source, R.id.level_right_dot_2, "field 'mRightDot2'", ImageView.class);
    target.mTopDot1 = Utils.findRequiredViewAsType(source, R.id.level_top_dot_1, "field 'mTopDot1'", ImageView.class);
    target.mTopDot2 = Utils.findRequiredViewAsType(source, R.id.level_top_dot_2, "field 'mTopDot2'", ImageView.class);
    target.mBottomDot1 = Utils.findRequiredViewAsType(source, R.id.level_bottom_dot_1, "field 'mBottomDot1'", ImageView.class);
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
    target.mUserPhotoContainer = Utils.findRequiredViewAsType(source, R.id.levels_photo_container, "field 'mUserPhotoContainer'", ImageView.class);
    target.mFriend = Utils.findRequiredViewAsType(source, R.id.levels__friend, "field 'mFriend'", ImageView.class);
    target.mLeftBottomDot1 = Utils.findRequiredViewAsType(source, R.id.level_left_bottom_dot_1, "field 'mLeftBottomDot1'", ImageView.class);
    target.mLeftBottomDot2 = Utils.findRequiredViewAsType(source, R.id.level_left_bottom_dot_2, "field 'mLeftBottomDot2'", ImageView.class);
    target.mRightTopDot1 = Utils.findRequiredViewAsType(source, R.id.level_right_top_bottom_dot_1, "field 'mRightTopDot1'", ImageView.class);
    target.mRightTopDot2 = Utils.findRequiredViewAsType(source, R.id.level_right_top_bottom_dot_2, "field 'mRightTopDot2'", ImageView.class);
    target.mRightTopDot3 = Utils.findRequiredViewAsType(source, R.id.level_right_top_bottom_dot_3, "field 'mRightTopDot3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldMapLevelAdapter.ViewHolder target = this.target;
    // Guards against a second call: the first call nulls this.target just below, so unbind works
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder even though the
    // holder object is still used for the field clears below.
    this.target = null;

    // Nulling every field drops the holder's references to the cell's views. Code that touches a
    // field after unbind then gets a NullPointerException instead of a stale view.
    target.mLayout = null;
    target.mLevelNumber = null;
    target.mBackground = null;
    target.mLeftDot1 = null;
    target.mLeftDot2 = null;
    target.mRightDot1 = null;
    target.mRightDot2 = null;
    target.mTopDot1 = null;
    target.mTopDot2 = null;
    target.mBottomDot1 = null;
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
    target.mLeftBottomDot1 = null;
    target.mLeftBottomDot2 = null;
    target.mRightTopDot1 = null;
    target.mRightTopDot2 = null;
    target.mRightTopDot3 = null;
  }
}
