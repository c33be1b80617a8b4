/*
 * Draws a horizontal workout progress bar: a row of shaded circles marks the empty slots, and a
 * rounded bar drawn over them grows with progress out of max. The two setters keep progress no
 * greater than max and request a redraw, and onDraw works out all sizes from the view's current
 * width and height.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jalsario.smart.brain.games.R;

public class WorkoutProgressView extends View {

    private static final int DEFAULT_MAX = 50;

    private Paint emptyPaint;
    private Paint progressPaint;

    private int max = DEFAULT_MAX;
    private int progress = 0;
    /**
     * Inset in pixels, read from a dimension resource, that shrinks the inner circles and inner
     * bar and also sets the vertical shadow offset.
     */
    private int progressMargin;

    public WorkoutProgressView(Context context) {
        super(context);
        init();
    }

    public WorkoutProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkoutProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        emptyPaint = new Paint();
        emptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.workout_progress_empty));
        emptyPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.workout_progress_solid));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        progressMargin = getResources().getDimensionPixelSize(R.dimen.progress_margin);

        // Many hardware-accelerated Android versions draw shadow layers on shapes only in software
        // rendering, so this view turns off its hardware layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMax(int max) {
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    /**
     * Raising max to match keeps max at least 1 whenever progress is positive, so realMax in
     * onDraw is never zero when the bar is drawn.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (max < progress) {
            max = progress;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        if (w <= 0 || h <= 0) {
            return;
        }

        // The bar is measured in half-slot units. With max 50, realMax is 99, so a width of 990
        // and progress 10 give a bar 990/99*19 = 190 px long, and progress 50 gives the full
        // width.
        int realMax = max * 2 - 1;
        int count = (w / h) * 2;
        // Circles are spaced 1.5 heights apart, starting at x = h. For width 990 and height 30,
        // count is 66 and i runs 2, 5, ..., 65, which draws 22 circles.
        for (int i = 2; i < count; i += 3) {
            // The shadow set later in the previous pass stays on the paint, so it is cleared
            // before each outer circle.
            emptyPaint.clearShadowLayer();
            float cx = ((float) (h * i)) / 2;
            canvas.drawCircle(cx, h / 2, h / 2, emptyPaint);

            emptyPaint.setShadowLayer(1f, 0, progressMargin, Color.parseColor("#4574D132"));
            canvas.drawCircle(cx, h / 2, h / 2 - progressMargin / 2, emptyPaint);
        }

        if (progress > 0) {
            float progressWidth = (((float) w) / realMax) * (progress * 2 - 1);
            progressPaint.setStrokeWidth(h);
            progressPaint.clearShadowLayer();
            canvas.drawLine(h, h / 2, progressWidth, h / 2, progressPaint);

            progressPaint.setStrokeWidth(h - progressMargin);
            progressPaint.setShadowLayer(1f, 0, progressMargin, Color.parseColor("#6EAB43"));
            canvas.drawLine(h + progressMargin / 2, h / 2, progressWidth - progressMargin / 2, h / 2, progressPaint);
        }

    }
}
