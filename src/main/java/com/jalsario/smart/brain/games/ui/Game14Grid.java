/*
 * Draws up to 35 numbered, coloured figures on random cells of a 5-column by 7-row grid and checks
 * that the player taps them in ascending order of each element's order field. setElements must run
 * first: it picks the cell for each element and starts the round. The drawing and touch code both
 * index elements and positions by the same list index. enableClick and showChallengeCells decide
 * whether anything is drawn or tapped, while nextOrder and state carry progress from onTouchEvent
 * to onDraw. A correct final tap reports success through the listener, and any wrong tap reports
 * failure and redraws the board with only the expected figure still in colour.
 */
package com.jalsario.smart.brain.games.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.utils.ShadowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game14Grid extends View implements GameGrid {

    /**
     * Size of the gap between cells and around the grid, as a fraction of one cell's side.
     */
    private static final float DIVIDER_COEFFICIENT = 0.01f;

    private static final float BITMAP_COEFFICIENT = 0.8f;

    /**
     * Together these give 35 cells, so setElements can take at most 35 elements; a larger list
     * makes positions.get fail in drawing and touch handling.
     */
    private static final int COLUMN_COUNT = 5;
    private static final int ROW_COUNT = 7;

    private static final int STATE_GAME = 1;
    private static final int STATE_WIN = 2;
    private static final int STATE_LOSE = 3;

    /**
     * Starts at 0, which matches none of the constants, until setElements sets STATE_GAME; taps
     * are accepted only in STATE_GAME.
     */
    private int state = 0;

    private List<ElementGame14> elements;
    private boolean enableClick;

    /**
     * Holds the (column, row) cell for each element, indexed like elements; each pair appears
     * once, so no two elements share a cell.
     */
    private List<Pair<Integer, Integer>> positions;
    private GridEventsListener gridEventsListener;

    private Paint mainPaint;
    private Paint shadowPaint;
    private Paint numberPaint;
    private float cellShadow;

    /**
     * Holds a scale factor per element index; onDraw draws such a cell even after it has been
     * tapped, scaled about its usual centre.
     */
    private Map<Integer, Float> sizeAnimations = new HashMap<>();

    /**
     * Holds the order value the next correct tap must match; it equals elements.size() once every
     * element has been tapped.
     */
    private int nextOrder;
    private boolean showChallengeCells;

    public Game14Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Game14Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game14Grid(Context context) {
        super(context);
        init();
    }

    private void init() {
        mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setAntiAlias(true);

        // One corner effect is shared, so both the figure and its shadow paths get the same
        // rounded corners.
        float cellRadius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(cellRadius);
        mainPaint.setPathEffect(cornerPathEffect);
        shadowPaint.setPathEffect(cornerPathEffect);
        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(Color.WHITE);
        // onDraw overwrites this on every draw with half a cell's side.
        numberPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Colossalis-BQ-Bold.ttf"));
        numberPaint.setAntiAlias(true);

        enableClick = false;
        showChallengeCells = false;
    }

    private void notifySuccessCellClicked(int position) {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(position);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    public void setGridEventsListener(GridEventsListener listener) {
        this.gridEventsListener = listener;
        invalidate();
    }

    /**
     * Builds all 35 (column, row) pairs and shuffles them, so element i lands on positions.get(i)
     * and cells past elements.size() stay empty. It also resets progress, so the new list replaces
     * any earlier round.
     */
    public void setElements(List<ElementGame14> elements) {
        this.elements = elements;
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            for (int j = 0; j < ROW_COUNT; j++) {
                pairs.add(new Pair<>(i, j));
            }
        }

        GameRandom.shuffle(pairs);

        this.positions = pairs;

        nextOrder = 0;
        state = STATE_GAME;
    }

    @Override
    public void showChallengeCells() {
        showChallengeCells = true;
        invalidate();
    }

    @Override
    public void hideChallengeCells() {
        showChallengeCells = false;
        invalidate();
    }

    @Override
    public void disableAllCells() {
        enableClick = false;
        invalidate();
    }

    @Override
    public void enableAllCells() {
        enableClick = true;
        invalidate();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        if (state == STATE_WIN) {
            return 1;
        }
        return 0;
    }

    @Override
    public void rotateGrid(final int fromPosition, final int toPosition, View gridContent, final RotationCompletedListener completedListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public void setCellTypes(int cellType) {

    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void hideAllCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawableIdsToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeSuccessDrawable(int successDrawableId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void animateCells() {

    }

    @Override
    public void animateFinishCells() {

    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void showRightAnswer() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableClick && event.getAction() == MotionEvent.ACTION_DOWN && state == STATE_GAME) {
            for (int i = 0; i < elements.size(); i++) {
                // Uses the same layout as onDraw: the cell side fits 5 cells plus 6 gaps across
                // and 7 cells plus 8 gaps down. For example, a 1012 by 2000 view gives
                // min(1012/5.06, 2000/7.08) = min(200, 282.5) = 200.
                float dimen = Math.min(getWidth() / (COLUMN_COUNT + (COLUMN_COUNT - 1) * DIVIDER_COEFFICIENT + 2 * DIVIDER_COEFFICIENT),
                        getHeight() / (ROW_COUNT + (ROW_COUNT - 1) * DIVIDER_COEFFICIENT + 2 * DIVIDER_COEFFICIENT));

                float dividerSize = dimen * DIVIDER_COEFFICIENT;

                // Centres the grid on the axis with spare room; with the sizes above, startX =
                // (1012 - 1012)/2 = 0 and startY = (2000 - 1416)/2 = 292.
                float startY = (getHeight() - (ROW_COUNT * dimen + (ROW_COUNT + 1) * dividerSize)) / 2f;
                float startX = (getWidth() - (COLUMN_COUNT * dimen + (COLUMN_COUNT + 1) * dividerSize)) / 2f;

                Pair<Integer, Integer> position = positions.get(i);
                ElementGame14 element = elements.get(i);

                // The column's left edge is one gap plus one cell and gap per earlier column;
                // column 1 above spans 0 + 2 + 202 = 204 to 404.
                float endX = startX + dividerSize + (position.first) * (dimen + dividerSize);
                float startXElement = startX + dividerSize + (position.first) * (dimen + dividerSize);

                float startYElement = startY + dividerSize + (position.second) * (dimen + dividerSize);
                float endYElement = startY + dividerSize + (position.second) * (dimen + dividerSize);

                float endXElement = endX + dimen;
                float endYElement1 = endYElement + dimen;

                // The bounds are strict, so taps on gaps or exact edges hit nothing; cells never
                // overlap, so at most one element matches a tap.
                if (event.getX() > startXElement && event.getX() < endXElement &&
                        event.getY() > startYElement && event.getY() < endYElement1) {

                    SoundUtils.playSound(getContext(), SoundUtils.SOUND.TAP);

                    // A correct tap only advances nextOrder; the tapped figure disappears on the
                    // next draw because onDraw skips orders below nextOrder.
                    if (element.order == nextOrder) {
                        nextOrder++;
                        // Success is reported once, on the tap that completes the sequence, with
                        // the list index of that last element.
                        if (nextOrder >= elements.size()) {
                            state = STATE_WIN;
                            notifySuccessCellClicked(i);
                        }
                    } else {
                        // Any out-of-order tap ends the round at once; state is no longer
                        // STATE_GAME, so later taps are ignored.
                        state = STATE_LOSE;
                        notifyFailCellClicked();
                    }

                    invalidate();
                }
            }
            // Consumes every down event while the round is live, even one that hits no cell.
            return true;
        }
        return false;
    }

    private void animateElement(final int position) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.3f, 0.9f, 0.45f, 0f).setDuration(150);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (float) animation.getAnimatedValue();
                sizeAnimations.put(position, animatedValue);
                invalidate();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sizeAnimations.remove(position);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps the view blank until the challenge is shown or taps are enabled; a finished round
        // stays drawn after both are switched off.
        if (!showChallengeCells && !enableClick && state != STATE_WIN && state != STATE_LOSE) {
            return;
        }

        float dimen = Math.min(getWidth() / (COLUMN_COUNT + (COLUMN_COUNT - 1) * DIVIDER_COEFFICIENT + 2 * DIVIDER_COEFFICIENT),
                getHeight() / (ROW_COUNT + (ROW_COUNT - 1) * DIVIDER_COEFFICIENT + 2 * DIVIDER_COEFFICIENT));

        // Digits scale with the cell at half its side, for example 100 for a 200 cell.
        numberPaint.setTextSize(dimen / 2);

        float dividerSize = dimen * DIVIDER_COEFFICIENT;

        float startY = (getHeight() - (ROW_COUNT * dimen + (ROW_COUNT + 1) * dividerSize)) / 2f;
        float startX = (getWidth() - (COLUMN_COUNT * dimen + (COLUMN_COUNT + 1) * dividerSize)) / 2f;

        // Neutral colour used to grey out figures after a miss.
        int color = ContextCompat.getColor(getContext(), R.color.grid_unclicked);

        for (int i = 0; i < elements.size(); i++) {
            Pair<Integer, Integer> position = positions.get(i);
            ElementGame14 element = elements.get(i);

            // Untapped elements stay visible, and cells with a scale entry are drawn either way;
            // after a win nextOrder equals the list size, so the board draws empty.
            if (element.order >= nextOrder || sizeAnimations.containsKey(i)) {
                float endX = startX + dividerSize + (position.first) * (dimen + dividerSize);
                float startXElement = startX + dividerSize + (position.first) * (dimen + dividerSize);

                float startYElement = startY + dividerSize + (position.second) * (dimen + dividerSize);
                float endYElement = startY + dividerSize + (position.second) * (dimen + dividerSize);

                float endXElement = endX + dimen;
                float endYElement1 = endYElement + dimen;

                if (sizeAnimations.containsKey(i)) {
                    // Scales by s about the cell's centre: with dimen 200 and s 1.3, the left edge
                    // moves (1.3 - 1) * 200 / 2 = 30 left and the side becomes 260.
                    float startXElementAnimated = startXElement - (sizeAnimations.get(i) - 1) * dimen / 2;
                    float startYElementAnimated = startYElement - (sizeAnimations.get(i) - 1) * dimen / 2;
                    float endXElementAnimated = startXElementAnimated + sizeAnimations.get(i) * dimen;
                    float endYElementAnimated = startYElementAnimated + sizeAnimations.get(i) * dimen;

                    // After a miss, every figure except the one that should have been tapped next
                    // is greyed out, which points out the right answer.
                    if (state == STATE_LOSE && nextOrder != element.order) {
                        drawFigure(canvas, element, startXElementAnimated, startYElementAnimated, endXElementAnimated, endYElementAnimated, color);
                    } else {
                        drawFigure(canvas, element, startXElementAnimated, startYElementAnimated, endXElementAnimated, endYElementAnimated);
                    }
                } else {
                    if (state == STATE_LOSE && nextOrder != element.order) {
                        drawFigure(canvas, element, startXElement, startYElement, endXElement, endYElement1, color);
                    } else {
                        drawFigure(canvas, element, startXElement, startYElement, endXElement, endYElement1);
                    }
                }
            }
        }
    }

    private void drawFigure(Canvas canvas, ElementGame14 element, float startXElementAnimated, float startYElementAnimated, float endXElementAnimated, float endYElementAnimated) {
        drawFigure(canvas, element, startXElementAnimated, startYElementAnimated, endXElementAnimated, endYElementAnimated, element.color);
    }

    /**
     * The centre and half-side of the given box drive every shape, so figures scale with that box;
     * a figure value outside 0 to 3 draws only the number.
     */
    private void drawFigure(Canvas canvas, ElementGame14 element, float startX, float startY, float endx, float endy, int color) {
        float centerX = (startX + endx) / 2;
        float centerY = (startY + endy) / 2;
        float radius = (endx - startX) / 2;

        mainPaint.setColor(color);
        int shadowColor = ShadowHelper.getDarkerColor(color);
        shadowPaint.setColor(shadowColor);
        switch (element.figure) {
            case 0:
                // Draws a circle inset on each edge by a tenth of the half-side, for example 10 px
                // in a 200 px box.
                float r = radius * 0.1f;
                ShadowHelper.drawOvalWithShadow(canvas, mainPaint, shadowPaint, cellShadow, new RectF(startX + r, startY + r, endx - r, endy - r));
                break;
            case 1:
                Path path = new Path();
                // Draws a diamond through the midpoints of the four box edges.
                path.moveTo(startX, startY + radius);
                path.lineTo(startX + radius, startY);
                path.lineTo(endx, startY + radius);
                path.lineTo(startX + radius, endy);
                path.lineTo(startX, startY + radius);
                path.close();
                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, path);
                break;
            case 2:
                // Computes the half-side of the square whose corners lie on the circle of radius
                // radius, which is radius/sqrt(2); for example, 100 gives about 70.7.
                float diff = (float) Math.sqrt(radius * radius / 2);
                Path path2 = new Path();
                path2.moveTo(centerX - diff, centerY - diff);
                path2.lineTo(centerX + diff, centerY - diff);
                path2.lineTo(centerX + diff, centerY + diff);
                path2.lineTo(centerX - diff, centerY + diff);
                path2.lineTo(centerX - diff, centerY - diff);
                path2.close();
                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, path2);
                break;
            case 3:
                // Passes the diamond and the inscribed square to one call; the diamond's points
                // sit on the axes and the square's on the diagonals, so together they form an
                // eight-pointed star.
                diff = (float) Math.sqrt(radius * radius / 2);
                Path path3 = new Path();
                path3.moveTo(startX, startY + radius);
                path3.lineTo(startX + radius, startY);
                path3.lineTo(endx, startY + radius);
                path3.lineTo(startX + radius, endy);
                path3.lineTo(startX, startY + radius);
                path3.close();
                Path path4 = new Path();
                path4.moveTo(centerX - diff, centerY - diff);
                path4.lineTo(centerX + diff, centerY - diff);
                path4.lineTo(centerX + diff, centerY + diff);
                path4.lineTo(centerX - diff, centerY + diff);
                path4.lineTo(centerX - diff, centerY - diff);
                path4.close();
                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, path3, path4);
                break;
        }
        Rect bounds = new Rect();
        String text = "" + element.number;
        numberPaint.getTextBounds(text, 0, text.length(), bounds);
        // drawText places text by its baseline, so the text is lowered by about half its measured
        // height to sit near the centre; the centre alignment set in init handles the horizontal
        // axis.
        canvas.drawText("" + element.number, centerX, centerY + bounds.height() * 0.52f, numberPaint);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float startX, float startY, float endx, float endy) {
        float shift = (endx - startX) / 2 * 0.3f;
        canvas.drawBitmap(bitmap, null, new RectF(startX + shift, startY + shift, endx - shift, endy - shift), null);
    }
}
