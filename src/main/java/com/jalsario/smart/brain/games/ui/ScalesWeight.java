/*
 * Custom FrameLayout that inflates its weight layout into itself, binds a text child and an image
 * child, and styles them by a ViewState. Each constructor runs init, which takes the state from
 * XML or defaults to BIG, then applies it through changeState.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;

public class ScalesWeight extends FrameLayout {

    @BindView(R.id.weight_text)
    TextView mText;

    @BindView(R.id.weight_image)
    ImageView mImage;

    private ViewState mState;
    private int mWeightAmount;

    public ScalesWeight(Context context) {
        super(context);
        init(null);
    }

    public ScalesWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScalesWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Inflating with attachToRoot true adds the layout as a child of this view, and binding has to
     * happen before changeState touches mText and mImage.
     */
    private void init(@Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        ButterKnife.bind(this, view);

        if (attrs != null) {
            TypedArray styles = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.ScalesWeight, 0, 0);
            try {
                // Reads the first styleable attribute as an integer, defaulting to 0; recycling in
                // finally releases the TypedArray even if parsing throws.
                mState = ViewState.parse(styles.getInteger(0, 0));
            } finally {
                styles.recycle();
            }
        } else {
            mState = ViewState.BIG;
        }

        changeState(mState);
    }

    public void setWeightAmount(int weightAmount) {
        mWeightAmount = weightAmount;
        // The amount is shown through string concatenation, e.g. 250 shows as "250".
        mText.setText("" + weightAmount);
    }

    public int getWeightAmount() {
        return mWeightAmount;
    }

    public void setTextSize(float size) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public float getTextSize() {
        // TextView.getTextSize returns pixels, so on screens whose density is not 1 this differs
        // from the dip value given to setTextSize.
        return mText.getTextSize();
    }

    /**
     * SMALL re-enables the image but not the view itself, BIG leaves both enabled flags untouched,
     * and BIG_GRAY disables both, so after gray only SMALL restores the image.
     */
    public void changeState(ViewState state) {
        switch (state) {
            case SMALL:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_text));
                mImage.setEnabled(true);
                break;

            case BIG:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_text));
                break;

            case BIG_GRAY:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_gray_text));
                mImage.setEnabled(false);
                this.setEnabled(false);
                break;
        }
    }

    public void hideText() {
        mText.setVisibility(View.GONE);
    }

    public void showText() {
        mText.setVisibility(View.VISIBLE);
    }

    @LayoutRes
    private int getLayout() {
        return R.layout.item_scales_weight;
    }

    public enum ViewState {

        BIG, BIG_GRAY, SMALL;

        /**
         * Maps XML values 0 to BIG, 1 to SMALL and anything else to BIG, so BIG_GRAY can only be
         * reached through changeState.
         */
        public static ViewState parse(int value) {
            switch (value) {
                case 0:
                    return BIG;
                case 1:
                    return SMALL;
            }

            return BIG;
        }
    }
}
