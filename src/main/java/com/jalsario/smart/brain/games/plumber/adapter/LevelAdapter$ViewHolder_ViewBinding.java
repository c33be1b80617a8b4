/*
 * Binds each view field of a LevelAdapter.ViewHolder to its child view inside one inflated level
 * cell, and later clears those fields again. The constructor looks up every id under the given
 * source view, checks that the view exists and has the expected class, and writes it straight into
 * the holder's package-visible fields. unbind nulls the same fields. A binding is made once per
 * holder and can be unbound only once, because the first unbind drops the target reference.
 */
package com.jalsario.smart.brain.games.plumber.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.smart.brain.games.R;

public class LevelAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it stays set until unbind, and null means the
     * bindings were already cleared.
     */
    private LevelAdapter.ViewHolder target;

    @UiThread
    public LevelAdapter$ViewHolder_ViewBinding(LevelAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class, and it
        // puts the quoted field name in the error message. Any cell layout bound through this
        // class must therefore contain all fourteen ids below.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.level_cell_layout, "field 'mLayout'", RelativeLayout.class);
        target.mLevelNumber = Utils.findRequiredViewAsType(source, R.id.level_item_level_number, "field 'mLevelNumber'", TextView.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.level_item_cell_background, "field 'mBackground'", ImageView.class);
        target.mDotsPrev = Utils.findRequiredViewAsType(source, R.id.dotsPrevLayout, "field 'mDotsPrev'", LinearLayout.class);
        target.mDotsNext = Utils.findRequiredViewAsType(source, R.id.dotsNextLayout, "field 'mDotsNext'", LinearLayout.class);
        target.mPrevDot1 = Utils.findRequiredViewAsType(source, R.id.level_prev_dot_1, "field 'mPrevDot1'", ImageView.class);
        target.mPrevDot2 = Utils.findRequiredViewAsType(source, R.id.level_prev_dot_2, "field 'mPrevDot2'", ImageView.class);
        target.mNextDot1 = Utils.findRequiredViewAsType(source, R.id.level_next_dot_1, "field 'mNextDot1'", ImageView.class);
        target.mNextDot2 = Utils.findRequiredViewAsType(source, R.id.level_next_dot_2, "field 'mNextDot2'", ImageView.class);
        target.mHalfCellBackground = Utils.findRequiredViewAsType(source, R.id.levels_half_cell_background, "field 'mHalfCellBackground'", ImageView.class);
        target.mStar1 = Utils.findRequiredViewAsType(source, R.id.level_star_1, "field 'mStar1'", ImageView.class);
        target.mStar2 = Utils.findRequiredViewAsType(source, R.id.level_star_2, "field 'mStar2'", ImageView.class);
        target.mStar3 = Utils.findRequiredViewAsType(source, R.id.level_star_3, "field 'mStar3'", ImageView.class);
        target.mFlag = Utils.findRequiredViewAsType(source, R.id.level_flag, "field 'mFlag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LevelAdapter.ViewHolder target = this.target;
        // A second call to unbind fails here rather than silently nulling fields on a holder that
        // may have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so this binding keeps no link to
        // the holder once unbind has run.
        this.target = null;

        target.mLayout = null;
        target.mLevelNumber = null;
        target.mBackground = null;
        target.mDotsPrev = null;
        target.mDotsNext = null;
        target.mPrevDot1 = null;
        target.mPrevDot2 = null;
        target.mNextDot1 = null;
        target.mNextDot2 = null;
        target.mHalfCellBackground = null;
        target.mStar1 = null;
        target.mStar2 = null;
        target.mStar3 = null;
        target.mFlag = null;
    }
}
