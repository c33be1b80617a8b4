/*
 * Connects the view fields of a DiagonalLevelChooserAdapter.ViewHolder to the views of one
 * inflated cell, and later disconnects them. The constructor looks up each field by id inside
 * source and assigns it to the holder. unbind sets every field back to null and may run only once
 * for each binding.
 */
package com.jalsario.smart.brain.games.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class DiagonalLevelChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and that null also marks the binding as
   * cleared.
   */
  private DiagonalLevelChooserAdapter.ViewHolder target;

  /**
   * The annotation says this must run on the main thread. source is the root view that every id is
   * searched in.
   */
  @UiThread
  public DiagonalLevelChooserAdapter$ViewHolder_ViewBinding(DiagonalLevelChooserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws an exception when the id is missing or the view has another type,
    // and the quoted field description goes into its message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.level_cell_layout, "field 'mLayout'", RelativeLayout.class);
    target.mLevelNumber = Utils.findRequiredViewAsType(source, R.id.level_item_level_number, "field 'mLevelNumber'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.level_item_cell_background, "field 'mBackground'", ImageView.class);
    target.mDotsPrev = Utils.findRequiredViewAsType(source, R.id.dotsPrevLayout, "field 'mDotsPrev'", LinearLayout.class);
    target.mDotsNext = Utils.findRequiredViewAsType(source, R.id.dotsNextLayout, "field 'mDotsNext'", LinearLayout.class);
    target.mPrevDot1 = Utils.findRequiredViewAsType(source, R.id.level_prev_dot_1, "field 'mPrevDot1'", ImageView.class);
    // An optional lookup leaves the field null when the layout lacks the id, so the adapter checks
    // these fields for null before using them.
    target.mPrevDot2 = Utils.findOptionalViewAsType(source, R.id.level_prev_dot_2, "field 'mPrevDot2'", ImageView.class);
    target.mPrevDot3 = Utils.findOptionalViewAsType(source, R.id.level_prev_dot_3, "field 'mPrevDot3'", ImageView.class);
    target.mNextDot1 = Utils.findRequiredViewAsType(source, R.id.level_next_dot_1, "field 'mNextDot1'", ImageView.class);
    target.mNextDot2 = Utils.findOptionalViewAsType(source, R.id.level_next_dot_2, "field 'mNextDot2'", ImageView.class);
    target.mHalfCellBackground = Utils.findRequiredViewAsType(source, R.id.levels_half_cell_background, "field 'mHalfCellBackground'", ImageView.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.level_star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.level_star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.level_star_3, "field 'mStar3'", ImageView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.level_flag, "field 'mFlag'", ImageView.class);
    target.mStarsLeft = Utils.findRequiredViewAsType(source, R.id.levels_stars_left, "field 'mStarsLeft'", TextView.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.levels_lock, "field 'mLock'", ImageView.class);
    target.mCurrentLock = Utils.findRequiredViewAsType(source, R.id.levels_current_lock, "field 'mCurrentLock'", ImageView.class);
    target.mCurrentStarsLeft = Utils.findRequiredViewAsType(source, R.id.levels_current_stars_left, "field 'mCurrentStarsLeft'", TextView.class);
    target.mLockFlag = Utils.findRequiredViewAsType(source, R.id.levels_locked_flag, "field 'mLockFlag'", ImageView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.levels_photo, "field 'mUserPhoto'", ImageView.class);
    target.mUserPhotoContainer = Utils.findRequiredViewAsType(source, R.id.levels_photo_container, "field 'mUserPhotoContainer'", FrameLayout.class);
    target.mFriend = Utils.findRequiredViewAsType(source, R.id.levels__friend, "field 'mFriend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagonalLevelChooserAdapter.ViewHolder target = this.target;
    // A second call throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the check above catches every later call.
    this.target = null;

    // Dropping each view reference lets the views be freed while the holder object itself lives
    // on.
    target.mLayout = null;
    target.mLevelNumber = null;
    target.mBackground = null;
    target.mDotsPrev = null;
    target.mDotsNext = null;
    target.mPrevDot1 = null;
    target.mPrevDot2 = null;
    target.mPrevDot3 = null;
    target.mNextDot1 = null;
    target.mNextDot2 = null;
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
