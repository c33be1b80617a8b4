/*
 * A square-ish image button for the "which most" game that shows one of three colored selector
 * drawables and can swap itself for a check or cross hint with a short fade. Each constructor
 * funnels into init, which inflates the layout into this view, binds the two images, then picks
 * the color from the XML attribute or falls back to blue. The two animate methods share the same
 * pattern and differ only in hint drawable and duration.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;

public class WhichMostGameButton extends FrameLayout {

    @BindView(R.id.which_most_button)
    ImageView mButtonImage;

    @BindView(R.id.which_most_button_hint)
    ImageView mHintImage;

    private ButtonType mType;

    public WhichMostGameButton(Context context) {
        super(context);
        init(null);
    }

    public WhichMostGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WhichMostGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true returns this view itself, so the bind below searches
        // this view's own children for the two image ids.
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        ButterKnife.bind(this, view);

        if (attrs != null) {
            // The color is read from index 0 of the WhichMostGameButton styleable. When the
            // attribute is absent, getInteger returns the default 0, and parse(0) falls to VIOLET.
            // So an XML-declared button with no color is violet, while one built in code without
            // attributes is blue.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WhichMostGameButton, 0, 0);
            try {
                mType = ButtonType.parse(a.getInteger(0, 0));
            } finally {
                // Recycling in finally releases the TypedArray even if parse throws.
                a.recycle();
            }
        } else {
            mType = ButtonType.BLUE;
        }

        mButtonImage.setImageResource(mType.getDrawableRes());
    }

    public void animateCorrectAnswer() {
        // Both images are zeroed before the animation starts. Neither animate method restores the
        // button image afterwards, so it stays faded out until something else resets its alpha.
        mButtonImage.setAlpha(0f);
        mHintImage.setAlpha(0f);

        // The hint drawable is set before the fade-in so the check mark, not a previous cross, is
        // what appears.
        mHintImage.setImageResource(R.drawable.which_most_ok);
        ViewAnimator.animate(mButtonImage)
                .fadeOut()
                .duration(200)
                .andAnimate(mHintImage)
                .fadeIn()
                .duration(200)
                .start();
    }

    public void animateWrongAnswer() {
        mButtonImage.setAlpha(0f);
        mHintImage.setAlpha(0f);

        // Same sequence as the correct answer, but with the cross drawable and a 150 ms fade
        // instead of 200 ms.
        mHintImage.setImageResource(R.drawable.which_most_x);
        ViewAnimator.animate(mButtonImage)
                .fadeOut()
                .duration(150)
                .andAnimate(mHintImage)
                .fadeIn()
                .duration(150)
                .start();
    }

    @LayoutRes
    private int getLayout() {
        return R.layout.item_button_which_most;
    }

    public enum ButtonType {
        VIOLET(R.drawable.which_most_violet_selector),
        ORANGE(R.drawable.which_most_orange_selector),
        BLUE(R.drawable.which_most_blue_selector);

        @DrawableRes
        private final int drawableRes;

        ButtonType(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
        }

        @DrawableRes
        public int getDrawableRes() {
            return drawableRes;
        }

        /**
         * Maps 1, 2 and 3 to violet, orange and blue. Any other value, including 0, gives VIOLET.
         */
        public static ButtonType parse(int value) {
            switch (value) {
                case 1:
                    return VIOLET;
                case 2:
                    return ORANGE;
                case 3:
                    return BLUE;
                default:
                    return VIOLET;
            }
        }
    }
}
