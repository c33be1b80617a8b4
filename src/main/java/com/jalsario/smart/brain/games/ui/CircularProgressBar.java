/*
 * Draws a ring-shaped progress indicator: a white full-circle track, a colored arc starting at the
 * top, and optional percentage text in the middle. Progress is held only as a sweep angle.
 * setProgress animates that angle from its current value to the target over mAnimationDuration
 * with a decelerating curve, redrawing every frame, and the label is computed back from the angle.
 * Size is read on every draw, and the ring uses the smaller of width and height. The color, width,
 * text and cap setters redraw at once; setMaxProgress does not.
 */
package com.jalsario.smart.brain.games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
    private int mViewWidth ;
    private int mViewHeight;

    /**
     * In Canvas angles 0 points to 3 o'clock and positive sweeps run clockwise, so -90 starts the
     * arc at 12 o'clock.
     */
    private final float mStartAngle = -90;

    /**
     * The only progress state: the label and the drawn arc both come from this angle.
     */
    private float mSweepAngle = 0;
    private float mMaxSweepAngle = 360;

    private int mStrokeWidth = 20;
    private int mAnimationDuration = 1000;
    private int mMaxProgress = 100;
    private boolean mDrawText = true;
    private boolean mRoundedCorners = true;
    private int mProgressColor = Color.BLACK;
    private int mTextColor = Color.BLACK;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initMeasurments();
        drawOutlineArc(canvas);
        if (mDrawText) {
            drawText(canvas);
        }
    }

    private void initMeasurments() {
        mViewWidth  = getWidth();
        mViewHeight = getHeight();
    }

    private void drawOutlineArc(Canvas canvas) {
        // The oval is inset by two thirds of the stroke so the stroke is not clipped. Example: a
        // 300x200 view with stroke 20 gives padding 13.33 and size (int)(200 - 13.33) = 186, so
        // the oval spans 13.33 to 186 on both axes.
        double fullSize = Math.min(mViewWidth, mViewHeight);
        float padding = mStrokeWidth / 1.5f;
        float size = (int) (fullSize - mStrokeWidth / 1.5);
        final RectF rectF = new RectF(padding, padding,
                size, size);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The full white track is drawn first so the progress arc paints over it.
        canvas.drawArc(rectF, 0, 360, false, mPaint);

        mPaint.setColor(mProgressColor);

        mPaint.setStrokeWidth(mStrokeWidth);

        mPaint.setAntiAlias(true);

        // Round caps extend past both ends of the arc by half the stroke width.
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mPaint);

        // A 0.1-degree square-capped arc at the start angle gives the top of the ring a square end
        // even with round caps on, and is drawn even at zero progress.
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawArc(rectF, mStartAngle, 0.1f, false, mPaint);
    }

    private void drawText(Canvas canvas) {
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);

        int xPos = (canvas.getWidth() / 2);
        // Moving the baseline by half of (descent + ascent) puts the text's vertical middle on the
        // canvas center rather than its baseline.
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));

        canvas.drawText(this.calcProgressFromSweepAngle(mSweepAngle) + "%", xPos, yPos, mPaint);
    }

    /**
     * Example: with max 100, 360 / 100 = 3.6, so progress 25 becomes a 90-degree sweep.
     */
    private float calcSweepAngleFromProgress(int progress) {
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }

    private int calcProgressFromSweepAngle(float sweepAngle) {
        // The cast truncates: mid-animation at 89.9 degrees the label shows (int) 24.97 = 24.
        return (int) (sweepAngle * mMaxProgress / mMaxSweepAngle);
    }

    public void setMaxProgress(int maxProgress) {
        // Nothing is rescaled or redrawn here; the new maximum applies from the next setProgress
        // and the next label.
        mMaxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Cancelling leaves only one animator writing mSweepAngle, and the new run starts from
        // wherever the old one stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        mAnimator = valueAnimator;
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated angle and requests a redraw, which runs
                // onDraw with it.
                mSweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    /*****
     * Public setters
     *****/

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void showProgressText(boolean drawText) {
        mDrawText = drawText;
        invalidate();
    }

    public void useRoundedCorners(boolean roundedCorners) {
        mRoundedCorners = roundedCorners;
        invalidate();
    }
}
