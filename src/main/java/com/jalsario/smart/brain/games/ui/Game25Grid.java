/*
 * Draws a grid of equal square cells on a canvas, each showing one of two texts, and reports
 * whether the player's first tap hit the one cell at the chosen column and row. setGameParams sets
 * the size, the target cell and the texts. It also picks a random text color per cell and, when
 * rotation is on, a random quarter-turn per cell, then puts the grid in play. onTouchEvent and
 * onDraw compute the same layout from the view size, so a tap maps to the cell drawn under it. The
 * first hit ends play as a win or a loss and tells the listener, while several grid operations
 * this game has no use for either do nothing or throw UnsupportedOperationException.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.utils.ShadowHelper;

import java.util.List;

public class Game25Grid extends View implements GameGrid {

    /**
     * Ratio of the gap between cells to the cell side: a row of n cells needs n cells plus n+1
     * gaps, that is n + (n+1)·0.15 cell widths.
     */
    private static final float DIVIDER_COEFFICIENT = 0.15f;

    /**
     * The state stays 0 until setGameParams, so before a level is set taps are ignored and no win
     * is reported. STATE_GAME accepts one tap, after which the state becomes STATE_WIN or
     * STATE_LOSE and further taps are ignored.
     */
    private static final int STATE_GAME = 1;
    private static final int STATE_WIN = 2;
    private static final int STATE_LOSE = 3;

    /**
     * enableClick gates taps, while showChallengeCells lets the grid be drawn with taps still off;
     * either one, or a finished state, makes onDraw draw the cells.
     */
    private boolean enableClick;
    private boolean showChallengeCells;
    private int columnCount;
    private int rowCount;
    private int correctX;
    private int correctY;
    private String correctText;
    private String otherText;
    private boolean rotate;
    /**
     * Indexed [column][row]: colors holds a random text color per cell, and angles holds a
     * rotation in multiples of 90 degrees, left at 0 when rotation is off.
     */
    private int[][] colors;
    private int[][] angles;
    /**
     * Largest downward offset of a cell's shadow, capped on each draw at half the gap.
     */
    private float cellShadow;

    private int state = 0;

    private Paint mainPaint;
    private Paint shadowPaint;
    private Paint numberPaint;

    private GridEventsListener gridEventsListener;

    public Game25Grid(Context context) {
        super(context);
        init();
    }

    public Game25Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game25Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both cell paints share one CornerPathEffect, which rounds the rectangle corners by the
     * cell_radius dimension. The text size set here is replaced in onDraw by half the cell side.
     */
    private void init() {
        mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(getResources().getDimension(R.dimen.cell_stroke_width));

        float cornerRadius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(cornerRadius);
        mainPaint.setPathEffect(cornerPathEffect);
        shadowPaint.setPathEffect(cornerPathEffect);

        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(Color.RED);
        numberPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        numberPaint.setTypeface(tf);
        numberPaint.setAntiAlias(true);

        enableClick = false;
        showChallengeCells = false;
    }

    /**
     * Passes the column index of the hit cell, not a cell number, and does nothing when no
     * listener is set.
     */
    private void notifySuccessCellClicked(int cell) {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(cell);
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
     * Must be called before the grid is shown or enabled, because onDraw reads colors and angles
     * for every cell. Each call draws new random colors and angles, so the same parameters give a
     * new look, and it resets play to STATE_GAME. correctX is a column and correctY a row; values
     * outside the grid leave no winning cell. It does not invalidate, so the new grid appears on
     * the next redraw.
     */
    public void setGameParams(int columnCount, int rowCount, int correctX, int correctY,
                              String correctText, String otherText, boolean rotate) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.correctX = correctX;
        this.correctY = correctY;
        this.correctText = correctText;
        this.otherText = otherText;
        this.rotate = rotate;

        state = STATE_GAME;

        int[] colorList = getContext().getResources().getIntArray(R.array.game20_colors);
        colors = new int[columnCount][rowCount];
        angles = new int[columnCount][rowCount];
        for (int x = 0; x < columnCount; x++) {
            for (int y = 0; y < rowCount; y++) {
                colors[x][y] = colorList[GameRandom.nextInt(colorList.length)];
                if (rotate) {
                    // A random quarter-turn, which drawFigure uses only when rotate is set.
                    angles[x][y] = GameRandom.nextInt(4) * 90;
                }
            }
        }
    }

    @Override
    public void buildGrid() {
        // Do nothing
    }

    @Override
    public void animateCells() {
        // Do nothing
    }

    @Override
    public void animateFinishCells() {
        // Do nothing
    }

    @Override
    public void showChallengeCells() {
        showChallengeCells = true;
        invalidate();
    }

    @Override
    public void showRightAnswer() {
        // Do nothing
    }

    @Override
    public void hideChallengeCells() {
        showChallengeCells = false;
        invalidate();
    }

    @Override
    public void hideAllCells() {
        throw new UnsupportedOperationException();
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
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotateGrid(int horizontalDegrees, int verticalDegrees, View fadeView, RotationCompletedListener rotationCompletedListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawablesIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int types) {
        // Do nothing
    }

    @Override
    public void clearWrongCells() {
        // Do nothing
    }

    @Override
    public void changeSuccessDrawable(int typeIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reports 1 only after the winning tap and 0 in every other state, in line with
     * getSuccessCells, which always counts one winning cell.
     */
    @Override
    public int getCurrentSuccessCellsClicked() {
        if (state == STATE_WIN) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public int addSuccessCell() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only a press made while taps are enabled and play is on is handled. Every such press is
     * consumed and returns true, even when it lands in a gap and changes nothing. Cells don't
     * overlap and the bounds are strict, so at most one cell matches, and a press exactly on an
     * edge counts as gap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableClick && event.getAction() == MotionEvent.ACTION_DOWN && state == STATE_GAME) {

            for (int x = 0; x < columnCount; x++) {
                for (int y = 0; y < rowCount; y++) {
                    // Same layout as onDraw, recomputed for each cell. The side is the largest
                    // that fits both ways: a 600×600 view with 3×3 cells gives 600 / (3 + 4·0.15)
                    // = 166.7, with gaps of 25.
                    float columnSize = Math.min(getWidth() / (columnCount + (columnCount + 1) * DIVIDER_COEFFICIENT)
                            , getHeight() / (rowCount + (rowCount + 1) * DIVIDER_COEFFICIENT));

                    float padding = columnSize * DIVIDER_COEFFICIENT;
                    float backgroundPaddingTop = (getHeight() - (rowCount * columnSize + padding * (rowCount + 1))) / 2;
                    // Unlike onDraw, the first gap is folded in here rather than added per cell,
                    // so x1 lands on the same spot. In the 600-wide example the columns start at
                    // 25, 216.7 and 408.3.
                    float backgroundPaddingLeft = (getWidth() - (columnCount * columnSize + padding * (columnCount + 1))) / 2 + padding;

                    float x1 = backgroundPaddingLeft + (columnSize + padding) * x;
                    float y1 = backgroundPaddingTop + padding + (columnSize + padding) * y;
                    if (event.getX() > x1
                            && event.getX() < x1 + columnSize
                            && event.getY() > y1
                            && event.getY() < y1 + columnSize) {

                        // The first tap inside a cell settles the game; once state leaves
                        // STATE_GAME, the guard above rejects any later tap.
                        if (correctX == x && correctY == y) {
                            state = STATE_WIN;
                            notifySuccessCellClicked(x);
                        } else {
                            state = STATE_LOSE;
                            notifyFailCellClicked();
                        }

                        invalidate();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showChallengeCells || enableClick || state == STATE_WIN || state == STATE_LOSE) {
            String text;
            int correctColor;

            float columnSize = Math.min(getWidth() / (columnCount + (columnCount + 1) * DIVIDER_COEFFICIENT)
                    , getHeight() / (rowCount + (rowCount + 1) * DIVIDER_COEFFICIENT));
            // Text is half the cell side, so it scales with the grid instead of keeping the size
            // set in init.
            numberPaint.setTextSize(columnSize / 2);

            float padding = columnSize * DIVIDER_COEFFICIENT;
            float backgroundPaddingTop = (getHeight() - (rowCount * columnSize + padding * (rowCount + 1))) / 2;
            float backgroundPaddingLeft = (getWidth() - (columnCount * columnSize + padding * (columnCount + 1))) / 2;

            for (int x = 0; x < columnCount; x++) {
                for (int y = 0; y < rowCount; y++) {

                    float x1 = backgroundPaddingLeft + padding + (columnSize + padding) * x;
                    float y1 = backgroundPaddingTop + padding + (columnSize + padding) * y;
                    float x2 = x1 + columnSize;
                    float y2 = y1 + columnSize;

                    // Capped at half the gap so a shadow never reaches the cell below; with
                    // 25-pixel gaps the cap is 12.5.
                    float shadowOffset = Math.min(cellShadow, padding / 2);


                    if (correctX == x && correctY == y) {
                        text = correctText;
                        // After a loss the right cell is revealed with the grid_correct fill, a
                        // darker shadow and white text. In every other case all cells look alike
                        // apart from their random text color, so only the text marks the right
                        // cell.
                        if (state == STATE_LOSE) {
                            correctColor = ContextCompat.getColor(getContext(), R.color.grid_correct);
                            mainPaint.setColor(correctColor);
                            shadowPaint.setColor(ShadowHelper.getDarkerColor(correctColor));
                            numberPaint.setColor(Color.WHITE);
                        } else {
                            mainPaint.setColor(Color.WHITE);
                            shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.grid_stroke));
                            numberPaint.setColor(colors[x][y]);
                        }
                    } else {
                        text = otherText;
                        mainPaint.setColor(Color.WHITE);
                        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.grid_stroke));
                        numberPaint.setColor(colors[x][y]);
                    }

                    drawFigure(canvas, x1, y1, x2, y2, text, shadowOffset, angles[x][y]);
                }
            }
        }
    }

    /**
     * Paints a cell as a shadow rectangle shifted down, the cell face over it, then an outline in
     * the shadow color, and finally the text centered on the cell. The shadow paint is set back to
     * fill first because the previous cell left it in stroke style.
     */
    private void drawFigure(Canvas canvas, float x1, float y1, float x2, float y2, String text, float shadowOffset, int angle) {
        float x = (x2 + x1) / 2;
        float y = (y2 + y1) / 2;

        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(x1, y1 + shadowOffset, x2, y2 + shadowOffset, shadowPaint);
        canvas.drawRect(x1, y1, x2, y2, mainPaint);

        shadowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x1, y1, x2, y2, shadowPaint);
        Rect tb = new Rect();
        numberPaint.getTextBounds(text, 0, text.length(), tb);

        // save and restore limit the rotation to the text, which turns about the cell center while
        // the cell stays square to the grid.
        if (rotate) {
            canvas.save();
            canvas.rotate(angle, x, y);
        }

        // The measured text bounds center the text: it starts half its width left of the center,
        // with its baseline half its height below it.
        canvas.drawText(text, x - tb.width() / 2, y + tb.height() / 2, numberPaint);

        if (rotate) {
            canvas.restore();
        }
    }

    /**
     * Scales a bitmap into the cell with a margin of 15% of the side on each edge, for example 25
     * pixels in a 166.7-pixel cell.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, float x1, float y1, float x2, float y2) {
        float padding = (x2 - x1) / 2 * 0.3f;
        canvas.drawBitmap(bitmap, null, new RectF(x1 + padding, y1 + padding, x2 - padding, y2 - padding), null);
    }
}
