/*
 * Paints a filled circle under the view's own text, centred, with half the shorter side as its
 * radius; setFillColor repaints it in a new colour.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The level countdown: its seconds as text on a filled circle.
 */
public class TimerView extends AppCompatTextView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, fillPaint);
        // Drawing the circle first keeps the text on top of it.
        super.onDraw(canvas);
    }
}
