/*
 * Draws a translucent dark overlay over the locked part of a level list and tells a listener when
 * a button should appear or hide. After the normal child drawing, it finds the item for the last
 * unlocked level and takes that item's bottom edge as the boundary. Everything below the boundary
 * is filled, with a slanted top edge. When that item is off screen, the view either draws nothing
 * or covers itself entirely. setUnlocked, setMaxUnlockedLevel and the listener setter supply the
 * state read on each draw.
 */
package com.jalsario.smart.brain.games.smart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalsario.smart.brain.games.utils.RemoteConfig;

public class DiagonalRecyclerView extends RecyclerView {

    /**
     * Number of unlocked levels; the adapter position of the last unlocked item is this value
     * minus one.
     */
    private int mMaxUnlockedLevel;
    private boolean mIsUnlocked;
    /**
     * Bottom edge of the last unlocked item in this view's coordinates; zero or negative means no
     * boundary is known.
     */
    private float mChildY;
    private Paint mPaint;
    private int mDefauldUnlockInterval;
    /**
     * Slant height of the overlay's top edge: a quarter of the first child's height.
     */
    private int mDelta;
    private ButtonShowListener mButtonShowListener;

    public DiagonalRecyclerView(Context context) {
        super(context);
    }

    public DiagonalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unlock interval from remote config. It is used as a divisor when choosing the slant, so
        // it must be nonzero.
        mDefauldUnlockInterval = RemoteConfig.getInstance().getUnlockMap2Level();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#66000000"));
        mPaint.setStyle(Paint.Style.FILL);
        // Measures the slant once, after the first layout pass, and then removes itself. If no
        // child exists at that point, mDelta stays zero and the top edge is flat.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View child = getLayoutManager().getChildAt(0);
                if (child != null) {
                    mDelta = child.getHeight() / 4;
                }
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    public DiagonalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the overlay sits on top of them.
        super.dispatchDraw(canvas);

        if (mIsUnlocked) {
            return;
        }
        // Adapter positions start at zero, so level 5 maps to position 4. The result is null when
        // that item is not laid out.
        ViewHolder viewHolder = findViewHolderForAdapterPosition(mMaxUnlockedLevel - 1);
        if (viewHolder != null) {
            mChildY = viewHolder.itemView.getY()
                    + viewHolder.itemView.getHeight();
        }

        if (mChildY <= 0 || viewHolder == null) {
            // The last unlocked item is not on screen. If the first visible item is still
            // unlocked, the whole visible range is unlocked and nothing is covered.
            if (getChildAdapterPosition(getChildAt(0)) < mMaxUnlockedLevel) {
                return;
            }
            // Otherwise every visible item lies past the unlocked range, so the whole view is
            // shaded and the button is shown.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            if (mButtonShowListener != null) {
                mButtonShowListener.onShow();
            }
            return;
        }

        Path path = new Path();
        // Integer division picks the slant by unlock group. With interval 10, level 25 gives 2,
        // which is even, so the edge runs from the left at y minus delta/2 down to the right at y
        // plus delta. Level 15 gives 1 and mirrors the slant.
        if ((mMaxUnlockedLevel / mDefauldUnlockInterval) % 2 == 0) {
            path.moveTo(0, mChildY - (mDelta / 2));
            path.lineTo(getWidth(), mChildY + mDelta);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
        } else {
            path.moveTo(0, mChildY + mDelta);
            path.lineTo(getWidth(), mChildY - (mDelta / 2));
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
        }

        canvas.drawPath(path, mPaint);
        path.close();

        // The button shows once the boundary is in the upper half: with a height of 1000, a
        // boundary at 400 calls onShow and one at 600 calls onHide.
        if (mChildY < 0.5 * getHeight()) {
            if (mButtonShowListener != null) {
                mButtonShowListener.onShow();
            }
        } else {
            if (mButtonShowListener != null) {
                mButtonShowListener.onHide();
            }
        }

        if (mChildY > 0 && mChildY < mDelta * 2) { // near the top: switch to the full overlay on the next draw
            mChildY = -1;
        }
    }

    public void setUnlocked(boolean unlocked) {
        this.mIsUnlocked = unlocked;
    }

    public void setMaxUnlockedLevel(int level) {
        this.mMaxUnlockedLevel = level;
        // Resetting the boundary keeps the previous level's edge from being used before the next
        // draw measures the new item.
        mChildY = 0;
    }

    public void setButtonShowListener(ButtonShowListener listener) {
        mButtonShowListener = listener;
    }

    public interface ButtonShowListener {
        void onShow();
        void onHide();
    }
}
