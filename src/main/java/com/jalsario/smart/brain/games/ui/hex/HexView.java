/*
 * Draws a square grid of pointy-top hexagons, each cell's look taken from its entry in states, and
 * hit-tests taps against the cells. setGameParams must run first: it sizes states and picks the
 * cells to remember at random, and until then nothing is drawn or tappable. The activity then
 * shows the challenge, hides it and enables taps; click records each result in states and turns
 * taps off when the round ends, while the colour setters supply each state's fill and shadow.
 */
package com.jalsario.smart.brain.games.ui.hex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.ui.GameGrid;
import com.jalsario.smart.brain.games.ui.GridEventsListener;
import com.jalsario.smart.brain.games.ui.RotationCompletedListener;
import com.jalsario.smart.brain.games.utils.ShadowHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Hexagons memory grid: size x size hexagons in offset rows, winCells of them to remember.
 * While shown they take the correct colour. In play a tap on one of them marks it correct and
 * reports a success; a tap on any other marks it wrong, shows the missed ones and reports a
 * failure.
 */
public class HexView extends View implements GameGrid {
    /**
     * A pointy-top hexagon of corner radius r is SQRT3 * r wide.
     */
    private static final float SQRT3 = (float) Math.sqrt(3);
    /**
     * Cell states double as indices into fills and shadows; the EMPTY slots stay unused because
     * empty cells are painted with emptyFill and the stroke.
     */
    private static final int EMPTY = 0;
    private static final int CORRECT = 1;
    private static final int WRONG = 2;
    private static final int UNCLICKED = 3;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float shadow;
    private int emptyFill;
    private final int[] fills = new int[4];
    private final int[] shadows = new int[4];

    private int size;
    private Set<Integer> winCells = new HashSet<>();
    /**
     * One state per cell, row-major: cell = row * size + column.
     */
    private int[] states = new int[0];
    private int successClicked;
    private boolean showChallenge;
    private boolean enableClick;
    private GridEventsListener listener;

    public HexView(Context context) {
        super(context);
        shadow = getResources().getDimension(R.dimen.cell_shadow_without_stroke);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.cell_stroke_width));
    }

    public void setEmptyColor(int fill, int stroke) {
        emptyFill = fill;
        strokePaint.setColor(stroke);
    }

    public void setCorrectColor(int fill, int shadow) {
        fills[CORRECT] = fill;
        shadows[CORRECT] = shadow;
    }

    public void setWrongColor(int fill, int shadow) {
        fills[WRONG] = fill;
        shadows[WRONG] = shadow;
    }

    public void setUnClickedColor(int fill, int shadow) {
        fills[UNCLICKED] = fill;
        shadows[UNCLICKED] = shadow;
    }

    public void setGameParams(int size, int winCellsCount) {
        this.size = size;
        // A fresh array resets every cell to EMPTY; enableClick and showChallenge are left as they
        // were.
        states = new int[size * size];
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < size * size; i++) {
            cells.add(i);
        }
        GameRandom.shuffle(cells);
        // A winCellsCount above size * size makes subList throw; the first winCellsCount of the
        // shuffled indices are distinct cells.
        winCells = new HashSet<>(cells.subList(0, winCellsCount));
        successClicked = 0;
        invalidate();
    }

    private float radius() {
        // Largest radius that fits both ways: a row spans size + 0.5 widths because odd rows shift
        // by half a width, and the height is 1.5r per row plus 0.5r. For size 4 in 600 x 500 px:
        // 600 / 7.79 ≈ 77.0 and 500 / 6.5 ≈ 76.9, so r ≈ 76.9.
        return Math.min(getWidth() / (SQRT3 * (size + 0.5f)), getHeight() / (1.5f * size + 0.5f));
    }

    private float centerX(int cell, float radius) {
        float width = SQRT3 * radius;
        float left = (getWidth() - width * (size + 0.5f)) / 2;
        // The leftover width is split evenly on both sides, and cell / size % 2 is 1 on odd rows,
        // which adds half a width; for size 4, cell 5 (row 1, column 1) lands at left + 2 widths.
        return left + width / 2 + (cell % size) * width + (cell / size % 2) * width / 2;
    }

    private float centerY(int cell, float radius) {
        float top = (getHeight() - radius * (1.5f * size + 0.5f)) / 2;
        // Row centres are 1.5r apart, the first one r below the centred top.
        return top + radius + (cell / size) * 1.5f * radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        for (int cell = 0; cell < states.length; cell++) {
            float x = centerX(cell, radius);
            float y = centerY(cell, radius);
            Path path = new Path();
            for (int corner = 0; corner < 6; corner++) {
                // Corners at -30, 30 … 270 degrees put a point at the top and bottom; the 0.9
                // factor shrinks each hexagon to leave a gap to its neighbours.
                double angle = Math.toRadians(60 * corner - 30);
                float px = x + radius * 0.9f * (float) Math.cos(angle);
                float py = y + radius * 0.9f * (float) Math.sin(angle);
                if (corner == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            path.close();
            int state = states[cell];
            // While the challenge shows, only still-empty cells to remember take the correct look;
            // tapped cells keep their own state.
            if (state == EMPTY && showChallenge && winCells.contains(cell)) {
                state = CORRECT;
            }
            if (state == EMPTY) {
                fillPaint.setColor(emptyFill);
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
            } else {
                fillPaint.setColor(fills[state]);
                shadowPaint.setColor(shadows[state]);
                ShadowHelper.drawPathWithShadow(canvas, fillPaint, shadowPaint, shadow, path);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down event while taps are enabled is handled here; other events fall to View's
        // default handling.
        if (!enableClick || event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        float radius = radius();
        for (int cell = 0; cell < states.length; cell++) {
            float dx = event.getX() - centerX(cell, radius);
            float dy = event.getY() - centerY(cell, radius);
            // The hit radius r * sqrt(0.75) equals the hexagon's inner radius, so the circles of
            // neighbours, SQRT3 * r apart, touch without overlapping; taps near corners or on
            // cells already set hit nothing.
            if (dx * dx + dy * dy < radius * radius * 0.75f && states[cell] == EMPTY) {
                click(cell);
                break;
            }
        }
        // The down event is consumed even when no cell was hit.
        return true;
    }

    private void click(int cell) {
        if (winCells.contains(cell)) {
            states[cell] = CORRECT;
            successClicked++;
            // Taps stay on until the last cell to remember is found; with three to find, the third
            // correct tap turns them off.
            enableClick = successClicked < winCells.size();
            // State, count and tap gate are all updated before the listener hears of the tap.
            invalidate();
            if (listener != null) {
                listener.onSuccessCellClicked(cell);
            }
        } else {
            states[cell] = WRONG;
            enableClick = false;
            // Only still-empty cells to remember become UNCLICKED; those already found keep
            // CORRECT.
            for (int winCell : winCells) {
                if (states[winCell] == EMPTY) {
                    states[winCell] = UNCLICKED;
                }
            }
            invalidate();
            if (listener != null) {
                listener.onFailCellClicked();
            }
        }
    }

    @Override
    public void setGridEventsListener(GridEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public void showChallengeCells() {
        showChallenge = true;
        invalidate();
    }

    @Override
    public void hideChallengeCells() {
        showChallenge = false;
        invalidate();
    }

    @Override
    public void disableAllCells() {
        enableClick = false;
    }

    @Override
    public void enableAllCells() {
        enableClick = true;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return successClicked;
    }

    @Override
    public int getSuccessCells() {
        return winCells.size();
    }

    @Override
    public void clearWrongCells() {
    }

    @Override
    public void setCellTypes(int cellTypes) {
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
        // Reveals the cells to remember in the correct colour, but after a wrong tap they keep the
        // UNCLICKED colour, because onDraw only recolours EMPTY cells.
        showChallengeCells();
    }

    @Override
    public void rotateGrid(int from, int to, View view, RotationCompletedListener listener) {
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
    public void hideAllCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean eachOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeSuccessDrawable(int id) {
        throw new UnsupportedOperationException();
    }
}
