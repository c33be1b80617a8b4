/*
 * One board cell of the "which most" game: a colored shape drawn as a tinted foreground over a
 * darker tinted copy, plus a hint image that can be faded in. A cell always starts EMPTY, and
 * changeState is the single place that sets color and visibility together. CellType carries the
 * color resource for each state and converts from raw integers or from the game's ColorType.
 * onMeasure keeps the cell square.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.games.Game32WhichMost;
import com.jalsario.smart.brain.games.utils.ShadowHelper;

public class WhichMostGameCell extends FrameLayout {

    @BindView(R.id.which_most_game_cell)
    ImageView mImage;

    @BindView(R.id.which_most_game_cell_foreground)
    ImageView mImageForeground;

    @BindView(R.id.which_most_game_cell_hint)
    ImageView mImageHint;

    private CellType mState;

    public WhichMostGameCell(Context context) {
        super(context);
        init(null);
    }

    public WhichMostGameCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WhichMostGameCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        ButterKnife.bind(this, view);
        // changeState must run during init so the EMPTY state hides both images before the first
        // layout, rather than showing them with default tints.
        mState = CellType.EMPTY;
        changeState(mState);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the two raw measure specs is passed to super. Then both sides are forced
        // to the smaller measured side, e.g. 120x80 measured becomes 80x80.
        super.onMeasure(Math.min(widthMeasureSpec, heightMeasureSpec), Math.min(widthMeasureSpec, heightMeasureSpec));
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    public CellType getState() {
        return mState;
    }

    public void changeState(CellType state) {
        mState = state;

        // The foreground gets the state's color and the back image gets that color passed through
        // ShadowHelper.getDarkerColor. Even EMPTY resolves a color here, so its colorRes must stay
        // a valid resource.
        int color = ContextCompat.getColor(getContext(), state.getColorRes());
        mImageForeground.setColorFilter(color);
        mImage.setColorFilter(ShadowHelper.getDarkerColor(color));

        if (state == CellType.EMPTY) {
            // INVISIBLE rather than GONE keeps the cell's space in the layout while empty. The
            // hint image is not touched here, so a shown hint survives state changes.
            mImageForeground.setVisibility(INVISIBLE);
            mImage.setVisibility(INVISIBLE);
        } else {
            mImageForeground.setVisibility(VISIBLE);
            mImage.setVisibility(VISIBLE);
        }
    }

    public void showCorrectHint() {
        // Alpha is zeroed before making the view visible so the hint never flashes at full opacity
        // before the fade-in.
        mImageHint.setAlpha(0f);
        mImageHint.setVisibility(VISIBLE);
        ViewAnimator.animate(mImageHint)
                .fadeIn()
                .duration(300)
                .start();
    }

    @LayoutRes
    private int getLayout() {
        return R.layout.item_game_cell_which_most;
    }

    public enum CellType {
        EMPTY(R.color.which_most_transparent_end),
        VIOLET(R.color.which_most_violet),
        ORANGE(R.color.which_most_orange),
        BLUE(R.color.which_most_blue),
        TEAL(R.color.which_most_teal),
        BROWN(R.color.which_most_brown);

        @ColorRes
        private final int colorRes;

        CellType(@ColorRes int colorRes) {
            this.colorRes = colorRes;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }

        /**
         * Only 0 to 3 are mapped. Any other number gives EMPTY. Neither parse method ever returns
         * TEAL or BROWN.
         */
        public static CellType parse(int value) {
            switch (value) {
                case 0:
                    return EMPTY;
                case 1:
                    return VIOLET;
                case 2:
                    return ORANGE;
                case 3:
                    return BLUE;
                default:
                    return EMPTY;
            }
        }

        /**
         * Maps each ColorType by matching name. Any constant other than VIOLET, ORANGE or BLUE
         * becomes EMPTY.
         */
        public static CellType parse(Game32WhichMost.ColorType color) {
            switch (color) {
                case VIOLET:
                    return VIOLET;
                case ORANGE:
                    return ORANGE;
                case BLUE:
                    return BLUE;
                default:
                    return EMPTY;
            }
        }
    }
}
