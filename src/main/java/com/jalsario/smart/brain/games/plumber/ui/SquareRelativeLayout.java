/*
 * A RelativeLayout that always measures itself as a square, using the smaller side when both sizes
 * are known.
 */
package com.jalsario.smart.brain.games.plumber.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;

        // Examples: 300 by 500 becomes exactly 300 by 300. With 0 by 400, as when one side's spec
        // reports size 0, the nonzero side wins and the result is 400 by 400.
        if (widthSize != 0 || heightSize != 0) {
            int size;
            if (widthSize == 0 || heightSize == 0) {
                size = Math.max(widthSize, heightSize);
            } else {
                size = Math.min(widthSize, heightSize);
            }
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            // Both dimensions get the same spec, so super measures the children inside a square
            // and reports equal sides.
            newHeightMeasureSpec = newWidthMeasureSpec;

            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else {
            // When both sizes are 0, the view is measured normally and then clamped to its smaller
            // measured side; the children keep the sizes from that first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(minSize, minSize);
        }
    }
}
