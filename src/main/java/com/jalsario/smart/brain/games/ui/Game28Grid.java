/*
 * Draws a grid of figure cells on a custom View and decides a round by taps: the player must tap
 * two cells whose Element equals the selected one. setGameParams supplies a column-major list of
 * elements and the target, and puts the view into play state. enableAllCells, showChallengeCells
 * and the end of the round decide whether onDraw paints anything. onTouchEvent and onDraw compute
 * the same cell geometry from the view size, so a tap maps to the cell drawn under it. The outcome
 * is stored as win and lose points, reported once to the GridEventsListener, and drawn as right or
 * wrong markers over those cells.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;

import java.util.List;

public class Game28Grid extends View implements GameGrid {

    /**
     * Gap between cells as a fraction of a cell side; a row of n cells is n + (n + 1) * 0.15 cell
     * sides long, counting a gap before, between and after the cells.
     */
    private static final float DIVIDER_COEFFICIENT = 0.15f;

    private static final int STATE_GAME = 1;
    private static final int STATE_WIN = 2;
    private static final int STATE_LOSE = 3;

    /**
     * Zero until setGameParams; taps count only in STATE_GAME, so the round ends at the first win
     * or loss.
     */
    private int state = 0;


    /**
     * Filled in setGameParams: columnCount is the outer list size and rowCount the size of the
     * first inner list.
     */
    private int rowCount;
    private int columnCount;

    private Paint mainPaint;
    private Paint shadowPaint;
    private Paint numberPaint;

    /**
     * Downward offset of each cell's shadow; onDraw caps it at half the gap.
     */
    private float cellShadow;

    private Element selectedElement;

    private Bitmap wrongAnswer;
    private Bitmap rightAnswer;

    /**
     * Cells of the first and second matching taps; x is the column index and y the row index, as
     * in elements.get(x).get(y).
     */
    private Point winPoint1;
    private Point winPoint2;

    /**
     * Cell of the tap that did not match; it is set only when the round is lost.
     */
    private Point losePoint;

    private GridEventsListener gridEventsListener;

    /**
     * Indexed [column][row]; a null entry is an empty cell that is drawn as a blank tile and
     * ignores taps.
     */
    private List<List<Element>> elements;

    /**
     * Both flags start false, so nothing is drawn and taps are ignored until enableAllCells or
     * showChallengeCells is called.
     */
    private boolean enableClick;
    private boolean showChallengeCells;

    public Game28Grid(Context context) {
        super(context);
        init();
    }

    public Game28Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game28Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(getResources().getDimension(R.dimen.cell_stroke_width));

        // One CornerPathEffect is shared, so it rounds the corners of the cell rectangles and the
        // figure outlines alike.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius);

        CornerPathEffect cornerPathEffect = new CornerPathEffect(radius);
        mainPaint.setPathEffect(cornerPathEffect);
        shadowPaint.setPathEffect(cornerPathEffect);

        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(Color.RED);
        numberPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        numberPaint.setTypeface(font);
        numberPaint.setAntiAlias(true);

        enableClick = false;
        showChallengeCells = false;

        // Marker bitmaps are decoded once here and scaled into each cell at draw time.
        wrongAnswer = BitmapFactory.decodeResource(getResources(), R.drawable.wronganswer);
        rightAnswer = BitmapFactory.decodeResource(getResources(), R.drawable.rightanswer);
    }

    /**
     * Receives the column index of the completing tap, not a linear cell position.
     */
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
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        invalidate();
    }

    /**
     * Expects a non-empty outer list whose inner lists all have the first one's length, since
     * elements.get(0) sets rowCount for every column. Setting STATE_GAME lets taps count.
     */
    public void setGameParams(List<List<Element>> elements, Element selectedElement) {
        this.columnCount = elements.size();
        this.rowCount = elements.get(0).size();
        this.elements = elements;
        this.selectedElement = selectedElement;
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
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableAllCells() {
        enableClick = true;
        invalidate();
    }

    @Override
    public void animateCells() {

    }

    @Override
    public void animateFinishCells() {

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
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotateGrid(int rotateFromDegree, int rotateToDegree, View rotationSuccessCell, RotationCompletedListener rotationCompletedListener) {
        throw new UnsupportedOperationException();
    }

    /**
     * A round has one success to reach; getCurrentSuccessCellsClicked reports 1 only once the win
     * state is set.
     */
    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        if (state == STATE_WIN) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void showRightAnswer() {

    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public int addSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeSuccessDrawable(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only the initial press counts. Returning false while disabled, for moves and releases,
        // or after the round ends leaves the event unconsumed.
        if (!enableClick || event.getAction() != MotionEvent.ACTION_DOWN || state != STATE_GAME) {
            return false;
        }

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // Cell side is the smaller of the sizes that fit the width and the height.
                // Example: a 1000x600 view with 4 columns and 3 rows gives 1000 / 4.75 ≈ 210.5 and
                // 600 / 3.6 ≈ 166.7, so cells are 166.7 with a 25 gap. The grid is then 791.7
                // wide, centred with 104.2 to spare on each side, and fills the height exactly.
                float cellW = Math.min(getWidth() / (columnCount + (columnCount + 1) * DIVIDER_COEFFICIENT),
                        getHeight() / (rowCount + (rowCount + 1) * DIVIDER_COEFFICIENT));
                float divider = cellW * DIVIDER_COEFFICIENT;

                float top = (getHeight() - (cellW * rowCount + divider * (rowCount + 1))) / 2;
                // Unlike onDraw, left already includes the first gap here, so cellLeft below
                // equals onDraw's left + divider + i * step.
                float left = (getWidth() - (cellW * columnCount + divider * (columnCount + 1))) / 2 + divider;

                float cellLeft = left + i * (cellW + divider);
                float cellTop = top + divider + j * (cellW + divider);

                float cellRight = cellLeft + cellW;
                float cellBottom = cellTop + cellW;

                // Comparisons are strict, so a tap exactly on a cell edge or in a gap hits no
                // cell; cells do not overlap, so at most one matches a tap.
                if (event.getX() > cellLeft && event.getX() < cellRight && event.getY() > cellTop && event.getY() < cellBottom) {
                    Element element = elements.get(i).get(j);

                    // Empty cells neither win nor lose.
                    if (element == null) {
                        continue;
                    }


                    // Two matches are required. The first is only marked and plays a sound, and
                    // the second, on the other copy, ends the round as a win.
                    if (selectedElement.equals(element)) {
                        if (winPoint1 == null) {
                            winPoint1 = new Point(i, j);
                            SoundUtils.playSound(getContext(), SoundUtils.SOUND.TAP);
                        } else if (!winPoint1.equals(i, j)) {
                            winPoint2 = new Point(i, j);
                            state = STATE_WIN;
                            notifySuccessCellClicked(i);
                        }
                    } else {
                        // Any non-matching tap ends the round at once, even after a first match.
                        losePoint = new Point(i, j);
                        state = STATE_LOSE;
                        notifyFailCellClicked();
                    }

                    invalidate();
                }
            }
        }

        // Consumes every enabled press made in play state, including taps in gaps or on empty
        // cells.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted before the cells are shown or enabled. A finished round keeps its
        // cells and markers visible even after hideChallengeCells or disableAllCells.
        if (!showChallengeCells && !enableClick && state != STATE_WIN && state != STATE_LOSE) {
            return;
        }

        // Same sizing as onTouchEvent, recomputed from the current view size on each draw.
        float cellSide = Math.min(getWidth() / (columnCount + (columnCount + 1) * DIVIDER_COEFFICIENT),
                getHeight() / (rowCount + (rowCount + 1) * DIVIDER_COEFFICIENT));

        numberPaint.setTextSize(cellSide / 2);

        float divider = cellSide * DIVIDER_COEFFICIENT;

        float top = (getHeight() - (cellSide * rowCount + divider * (rowCount + 1))) / 2;
        float left = (getWidth() - (cellSide * columnCount + divider * (columnCount + 1))) / 2;

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // The shadow rectangle is shifted down by this amount, so the cap keeps it within
                // the upper half of the gap below the cell.
                final float shadow = Math.min(cellShadow, divider / 2);
                float cellLeft = left + divider + i * (cellSide + divider);
                float cellTop = top + divider + j * (cellSide + divider);

                float cellRight = cellLeft + cellSide;
                float cellBottom = cellTop + cellSide;

                Element element = elements.get(i).get(j);

                drawFigure(canvas, element, cellLeft, cellTop, cellRight, cellBottom, shadow);

                // the triangle is drawn shifted down, so its marker follows it
                if (element != null && element.getFigure() == 0) {
                    cellTop += (divider * 0.7);
                    cellBottom += (divider * 0.7);
                }

                // Each marker is checked on its own and drawn in this order; after a win, both
                // matched cells show the right-answer mark.
                if (winPoint1 != null && winPoint1.x == i && winPoint1.y == j) {
                    drawBitmap(canvas, rightAnswer, cellLeft, cellTop, cellRight, cellBottom);
                }

                if (winPoint2 != null && winPoint2.x == i && winPoint2.y == j) {
                    drawBitmap(canvas, rightAnswer, cellLeft, cellTop, cellRight, cellBottom);
                }

                if (losePoint != null && losePoint.x == i && losePoint.y == j) {
                    drawBitmap(canvas, wrongAnswer, cellLeft, cellTop, cellRight, cellBottom);
                }
            }
        }
    }

    /**
     * Paints the cell tile, then the element's figure centred in it; a null element leaves only
     * the tile. Figures 0 to 6 are a triangle, pentagon, hexagon, circle, diamond, square, and a
     * diamond with a square over it; any other value draws no figure.
     */
    private void drawFigure(Canvas canvas, Element element, float left, float top, float right, float bottom, float shadow) {
        double x;
        double y;
        double radius;
        double radius2;
        Path path;
        Path path2;
        // White fill for the tile. The same paint is recoloured below for the figure, so the tile
        // must be drawn first.
        mainPaint.setColor(Color.WHITE);

        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.grid_stroke));
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The grid_stroke rectangle shifted down by shadow shows as a drop shadow under the white
        // tile drawn next. The stroke pass after it outlines the tile.
        canvas.drawRect(left, top + shadow, right, bottom + shadow, shadowPaint);

        canvas.drawRect(left, top, right, bottom, mainPaint);

        shadowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, shadowPaint);

        if (element == null) {
            return;
        }

        float midX = (left + right) / 2;
        float midY = (top + bottom) / 2;
        // Vertex radius is 90% of half the cell side, leaving a margin; a 100 px cell gives
        // radiusAbs 45.
        float radiusAbs = (right - left) / 2 * 0.9f;

        mainPaint.setColor(element.getColor());

        switch (element.getFigure()) {
            // Vertices at -90, 30 and 150 degrees make an upward triangle. It reaches radiusAbs
            // above the centre but only half that below, so the 0.2 * radiusAbs shift brings it
            // close to the vertical middle of the cell.
            case 0:
                path = new Path();
                x = midX + radiusAbs * Math.cos(Math.toRadians(-90));
                y = midY + radiusAbs * Math.sin(Math.toRadians(-90));
                path.moveTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(30));
                y = midY + radiusAbs * Math.sin(Math.toRadians(30));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(150));
                y = midY + radiusAbs * Math.sin(Math.toRadians(150));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(-90));
                y = midY + radiusAbs * Math.sin(Math.toRadians(-90));
                path.lineTo((float) x, (float) y);
                path.close();
                path.offset(0, radiusAbs * 0.2f);
                canvas.drawPath(path, mainPaint);
                break;
            // Pentagon vertices are 72 degrees apart from -18, with one vertex straight up at 270
            // degrees.
            case 1:
                path = new Path();
                x = midX + radiusAbs * Math.cos(Math.toRadians(-18));
                y = midY + radiusAbs * Math.sin(Math.toRadians(-18));
                path.moveTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(54));
                y = midY + radiusAbs * Math.sin(Math.toRadians(54));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(126));
                y = midY + radiusAbs * Math.sin(Math.toRadians(126));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(198));
                y = midY + radiusAbs * Math.sin(Math.toRadians(198));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(270));
                y = midY + radiusAbs * Math.sin(Math.toRadians(270));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(-18));
                y = midY + radiusAbs * Math.sin(Math.toRadians(-18));
                path.lineTo((float) x, (float) y);
                path.close();
                canvas.drawPath(path, mainPaint);
                break;
            // Hexagon vertices every 60 degrees from 0, giving flat top and bottom edges.
            case 2:
                path = new Path();
                x = midX + radiusAbs * Math.cos(Math.toRadians(0));
                y = midY + radiusAbs * Math.sin(Math.toRadians(0));
                path.moveTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(60));
                y = midY + radiusAbs * Math.sin(Math.toRadians(60));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(120));
                y = midY + radiusAbs * Math.sin(Math.toRadians(120));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(180));
                y = midY + radiusAbs * Math.sin(Math.toRadians(180));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(240));
                y = midY + radiusAbs * Math.sin(Math.toRadians(240));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(300));
                y = midY + radiusAbs * Math.sin(Math.toRadians(300));
                path.lineTo((float) x, (float) y);
                x = midX + radiusAbs * Math.cos(Math.toRadians(0));
                y = midY + radiusAbs * Math.sin(Math.toRadians(0));
                path.lineTo((float) x, (float) y);
                path.close();
                canvas.drawPath(path, mainPaint);
                break;
            case 3:
                // Circle inset on every side by 20% of radiusAbs; a 100 px cell gives delta 9 and
                // an 82 px diameter.
                float delta = radiusAbs * 0.2f;
                canvas.drawOval(new RectF(left + delta, top + delta, right - delta, bottom - delta), mainPaint);
                break;
            case 4:
                path = new Path();
                path.moveTo(midX - radiusAbs, midY);
                path.lineTo(midX, midY - radiusAbs);
                path.lineTo(midX + radiusAbs, midY);
                path.lineTo(midX, midY + radiusAbs);
                path.lineTo(midX - radiusAbs, midY);
                path.close();
                canvas.drawPath(path, mainPaint);
                break;
            case 5:
                // A half-side of r / √2 puts the square's corners on the same circle as the other
                // figures' vertices; radiusAbs 45 gives a half-side of about 31.8.
                radius = radiusAbs * radiusAbs / 2;
                radius = (float) Math.sqrt(radius);
                path = new Path();
                path.moveTo((float) (midX - radius), (float) (midY - radius));
                path.lineTo((float) (midX + radius), (float) (midY - radius));
                path.lineTo((float) (midX + radius), (float) (midY + radius));
                path.lineTo((float) (midX - radius), (float) (midY + radius));
                path.lineTo((float) (midX - radius), (float) (midY - radius));
                path.close();
                canvas.drawPath(path, mainPaint);
                break;
            // The diamond and the square have their corners on the same circle, rotated 45 degrees
            // apart, so together they form an eight-pointed star.
            case 6:
                radius2 = radiusAbs * radiusAbs / 2;
                radius = (float) Math.sqrt(radius2);
                path2 = new Path();
                path2.moveTo(midX - radiusAbs, midY);
                path2.lineTo(midX, midY - radiusAbs);
                path2.lineTo(midX + radiusAbs, midY);
                path2.lineTo(midX, midY + radiusAbs);
                path2.lineTo(midX - radiusAbs, midY);
                path2.close();
                Path path3 = new Path();
                path3.moveTo((float) (midX - radius), (float) (midY - radius));
                path3.lineTo((float) (midX + radius), (float) (midY - radius));
                path3.lineTo((float) (midX + radius), (float) (midY + radius));
                path3.lineTo((float) (midX - radius), (float) (midY + radius));
                path3.lineTo((float) (midX - radius), (float) (midY - radius));
                path3.close();
                canvas.drawPath(path2, mainPaint);
                canvas.drawPath(path3, mainPaint);
                break;
        }
    }

    /**
     * Scales the marker into the middle 60% of the cell: the indent is 20% of the side on each
     * edge, for example 20 px in a 100 px cell. The null source rect and null paint draw the whole
     * bitmap with default settings.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        float cellW = right - left;
        float indent = cellW / 2 * 0.4f;
        canvas.drawBitmap(bitmap, null,
                new RectF(left + indent, top + indent, right - indent, bottom - indent), null);
    }
}
