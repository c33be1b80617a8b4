/*
 * Draws one horizontal row of coloured figures in equal square cells and, once a listener is set,
 * lets the player tap them to pick out a required set. setElements fixes the row,
 * setCorrectElements fixes which elements count as right, and setGridEventsListener arms input and
 * clears earlier picks. Each tap is added to the selection and checked at once: a pick outside the
 * correct set reports a failure, and picking exactly the correct set reports success. Either
 * result drops the listener, so later taps are ignored. onDraw and onTouchEvent compute the same
 * cell geometry, so hits line up with what is drawn, and setShowAnswer greys every element that is
 * not correct.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.utils.ShadowHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Game27Elements extends View {

    /**
     * Gap between cells, and above and below the row, as a fraction of one cell's side; with 0.01,
     * a 196 px cell gets about 2 px of margin.
     */
    private static final float DIVIDER_COEFFICIENT = 0.01f;
    private List<Element> elements;
    /**
     * Elements the player must find; touch handling and answer drawing read it without a null
     * check, so it must be set before input is armed.
     */
    private Set<Element> correctElements;
    /**
     * Elements tapped so far; a HashSet, so tapping the same element twice adds nothing, and
     * membership follows Element's equals and hashCode.
     */
    private Set<Element> selectedElements;
    /**
     * The element whose tap produced the failure, drawn with the wrong-answer mark; null while no
     * wrong pick has been made.
     */
    private Element failElement;
    private Paint mainPaint;
    private Paint shadowPaint;
    /**
     * Shadow depth handed to ShadowHelper for every figure, read from resources once.
     */
    private float cellShadow;
    /**
     * Non-null only while the view accepts input; set to null after a success or failure so that
     * onTouchEvent stops reacting.
     */
    private GridEventsListener gridEventsListener;
    /**
     * When true, onDraw recolours every element outside correctElements to the gray fill.
     */
    private boolean showAnswer;

    private Bitmap wrongAnswer;
    private Bitmap rightAnswer;

    public Game27Elements(Context context) {
        super(context);
        init();
    }

    public Game27Elements(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game27Elements(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both paints share one corner effect, so polygon corners are rounded to the cell radius; the
     * two marker bitmaps are decoded once here rather than on every draw.
     */
    private void init() {
        mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setAntiAlias(true);

        float cornerRadius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(cornerRadius);
        mainPaint.setPathEffect(cornerPathEffect);
        shadowPaint.setPathEffect(cornerPathEffect);

        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        gridEventsListener = null;
        selectedElements = new HashSet<>();
        failElement = null;

        wrongAnswer = BitmapFactory.decodeResource(getResources(), R.drawable.wronganswer);
        rightAnswer = BitmapFactory.decodeResource(getResources(), R.drawable.rightanswer);
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
        invalidate();
    }

    public void setCorrectElements(Set<Element> correctElements) {
        this.correctElements = correctElements;
        invalidate();
    }

    /**
     * Arms input for a new round: the selection and the failure mark are cleared so a reused view
     * starts with no ticks or crosses. There is no invalidate call here, so cleared marks
     * disappear only on the next redraw.
     */
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        selectedElements = new HashSet<>();
        failElement = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press starts a pick; once the listener is dropped, every event returns false and
        // is left to the parent.
        if (gridEventsListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < elements.size(); i++) {
                // Same geometry as onDraw: n cells plus n+1 margins must fit the width, one cell
                // plus two margins must fit the height, and the smaller fit wins. Example: width
                // 1000, height 200 and four elements give 1000/4.05 ≈ 246.9 and 200/1.02 ≈ 196.1,
                // so cells are 196.1 px with 1.96 px margins.
                float actualWidth = getWidth() / (elements.size() + (elements.size() + 1) * DIVIDER_COEFFICIENT);
                float actualHeight = (getHeight()) / (1 + 2 * DIVIDER_COEFFICIENT);
                float actualSemiSize = Math.min(actualWidth, actualHeight);
                float semiSizeMargin = actualSemiSize * DIVIDER_COEFFICIENT;

                float top = (getHeight() - (actualSemiSize + 2 * semiSizeMargin)) / 2;
                // Centres the row horizontally, then steps one cell plus one margin per index; in
                // the example, cell 0 spans about 104.9 px to 301 px.
                float left = (getWidth() - actualSemiSize * elements.size() -
                        semiSizeMargin * (elements.size() + 1)) / 2 + semiSizeMargin + i * (actualSemiSize + semiSizeMargin);
                float bottom = top + semiSizeMargin + actualSemiSize;
                float right = left + actualSemiSize;
                // Moves the top down by one margin so the hit box matches the cellTop and
                // cellBottom used when drawing.
                top += semiSizeMargin;
                if (event.getX() > left && event.getX() < right &&
                        event.getY() > top && event.getY() < bottom) {

                    SoundUtils.playSound(getContext(), SoundUtils.SOUND.TAP);

                    // The tap is recorded before checking, so its tick or cross appears on the
                    // next draw.
                    selectedElements.add(elements.get(i));

                    // Any selected element outside the correct set is a failure: the tapped
                    // element gets the cross, the listener is told once and then dropped, and the
                    // loop stops at the first miss.
                    for (Element element : selectedElements) {
                        if (!correctElements.contains(element)) {
                            failElement = elements.get(i);
                            notifyFailCellClicked();
                            gridEventsListener = null;
                            invalidate();
                            break;
                        }
                    }

                    // Any wrong pick was caught above, so equal sizes plus containsAll means the
                    // selection is exactly the correct set. After a failure the listener is
                    // already null, so notifySuccessCellClicked sends nothing.
                    if (selectedElements.size() == correctElements.size() &&
                            selectedElements.containsAll(correctElements)) {
                        notifySuccessCellClicked();
                        gridEventsListener = null;
                    }

                    invalidate();
                }
            }

            // Consuming the press keeps the rest of this gesture coming to this view.
            return true;
        } else {
            return false;
        }
    }

    /**
     * The success index passed is always 0. The null check matters because the failure branch can
     * clear the listener before this runs.
     */
    private void notifySuccessCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(0);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Elements must be set before the first draw, because its size is read without a check.
        float actualWidth = getWidth() / (elements.size() + (elements.size() + 1) * DIVIDER_COEFFICIENT);
        float actualHeight = (getHeight()) / (1 + 2 * DIVIDER_COEFFICIENT);
        float actualSemiSize = Math.min(actualWidth, actualHeight);
        float semiSizeMargin = actualSemiSize * DIVIDER_COEFFICIENT;

        float top = (getHeight() - (actualSemiSize + 2 * semiSizeMargin)) / 2;
        // Left edge of the whole row; each cell adds one margin plus i steps of one cell and one
        // margin.
        float left = (getWidth() - actualSemiSize * elements.size() -
                semiSizeMargin * (elements.size() + 1)) / 2;

        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);

            float cellLeft = left + semiSizeMargin + i * (actualSemiSize + semiSizeMargin);
            float cellTop = top + semiSizeMargin;
            float cellRight = cellLeft + actualSemiSize;
            float cellBottom = cellTop + actualSemiSize;

            // Revealing the answer changes colour through element.setColor on the element itself
            // rather than only for this draw; correct elements keep their colour.
            if (showAnswer) {
                if (!correctElements.contains(element)) {
                    element.setColor(ContextCompat.getColor(getContext(), R.color.gray_fill));
                }

                drawFigure(canvas, element, cellLeft, cellTop, cellRight, cellBottom);
            } else {
                drawFigure(canvas, element, cellLeft, cellTop, cellRight, cellBottom);
            }

            // A failed element shows only the cross, even though it is also in selectedElements;
            // every other selected element shows the tick.
            if (element.equals(failElement)) {
                drawBitmap(canvas, wrongAnswer, cellLeft, cellTop, cellRight, cellBottom);
            } else if (selectedElements.contains(element)) {
                drawBitmap(canvas, rightAnswer, cellLeft, cellTop, cellRight, cellBottom);
            }
        }
    }

    /**
     * Draws one figure centred in the given square, with a radius of half its width. Figure codes
     * 0 to 6 pick the shape, and any other code draws nothing. The shadow colour is a darker shade
     * of the element's own colour.
     */
    private void drawFigure(Canvas canvas, Element element, float left, float top, float right, float bottom) {
        if (element == null) {
            return;
        }

        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float radius = (right - left) / 2;

        mainPaint.setColor(element.getColor());
        shadowPaint.setColor(ShadowHelper.getDarkerColor(element.getColor()));

        switch (element.getFigure()) {
            // Vertices at -90, 30 and 150 degrees lie on the cell's circle. Screen y grows
            // downward, so -90 is the top point and the triangle points up.
            case 0: //triangle
                Path trianglePath = new Path();
                trianglePath.moveTo((float) (cx + radius * Math.cos(Math.toRadians(-90))),
                        (float) (cy + radius * Math.sin(Math.toRadians(-90))));
                trianglePath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(30))),
                        (float) (cy + radius * Math.sin(Math.toRadians(30))));
                trianglePath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(150))),
                        (float) (cy + radius * Math.sin(Math.toRadians(150))));
                trianglePath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(-90))),
                        (float) (cy + radius * Math.sin(Math.toRadians(-90))));
                trianglePath.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, trianglePath);
                break;
            // Five vertices 72 degrees apart, starting at -18; 270 degrees lands at the top
            // because its sine is -1.
            case 1:
                Path pentagonPath = new Path();
                pentagonPath.moveTo((float) (cx + radius * Math.cos(Math.toRadians(-18))),
                        (float) (cy + radius * Math.sin(Math.toRadians(-18))));
                pentagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(54))),
                        (float) (cy + radius * Math.sin(Math.toRadians(54))));
                pentagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(126))),
                        (float) (cy + radius * Math.sin(Math.toRadians(126))));
                pentagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(198))),
                        (float) (cy + radius * Math.sin(Math.toRadians(198))));
                pentagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(270))),
                        (float) (cy + radius * Math.sin(Math.toRadians(270))));
                pentagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(-18))),
                        (float) (cy + radius * Math.sin(Math.toRadians(-18))));
                pentagonPath.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, pentagonPath);
                break;
            // Six vertices 60 degrees apart from 0, so the points sit at left and right and the
            // top and bottom edges are flat.
            case 2:
                Path hexagonPath = new Path();
                hexagonPath.moveTo((float) (cx + radius * Math.cos(Math.toRadians(0))),
                        (float) (cy + radius * Math.sin(Math.toRadians(0))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(60))),
                        (float) (cy + radius * Math.sin(Math.toRadians(60))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(120))),
                        (float) (cy + radius * Math.sin(Math.toRadians(120))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(180))),
                        (float) (cy + radius * Math.sin(Math.toRadians(180))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(240))),
                        (float) (cy + radius * Math.sin(Math.toRadians(240))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(300))),
                        (float) (cy + radius * Math.sin(Math.toRadians(300))));
                hexagonPath.lineTo((float) (cx + radius * Math.cos(Math.toRadians(0))),
                        (float) (cy + radius * Math.sin(Math.toRadians(0))));
                hexagonPath.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, hexagonPath);
                break;
            case 3: //ellipse
                // Insets the oval by a tenth of the radius on each side. Cells are square, so the
                // oval is a circle; for example, it sits 9.8 px in from a 196 px cell.
                float offset = radius * 0.1f;
                RectF oval = new RectF();
                oval.set(left + offset, top + offset, right - offset, bottom - offset);

                ShadowHelper.drawOvalWithShadow(canvas, mainPaint, shadowPaint, cellShadow, oval);
                break;
            // Diamond through the midpoints of the four cell edges.
            case 4:
                Path rombusPath = new Path();
                rombusPath.moveTo(left, top + radius);
                rombusPath.lineTo(left + radius, top);
                rombusPath.lineTo(right, top + radius);
                rombusPath.lineTo(left + radius, bottom);
                rombusPath.lineTo(left, top + radius);
                rombusPath.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, rombusPath);
                break;
            case 5:
                // s = radius / √2 puts the square's corners on the cell's circle; radius 98 gives
                // s ≈ 69.3, a square about 138.6 px wide.
                float s = (float) Math.sqrt((radius * radius) / 2);
                Path quadPath = new Path();
                quadPath.moveTo(cx - s, cy - s);
                quadPath.lineTo(cx + s, cy - s);
                quadPath.lineTo(cx + s, cy + s);
                quadPath.lineTo(cx - s, cy + s);
                quadPath.lineTo(cx - s, cy - s);
                quadPath.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, quadPath);
                break;
            case 6:
                // The diamond and the square share the same circle with their points 45 degrees
                // apart, so drawn together they form an eight-pointed star.
                s = (float) Math.sqrt((radius * radius) / 2);

                Path rombusQuadPath1 = new Path();
                rombusQuadPath1.moveTo(left, top + radius);
                rombusQuadPath1.lineTo(left + radius, top);
                rombusQuadPath1.lineTo(right, top + radius);
                rombusQuadPath1.lineTo(left + radius, bottom);
                rombusQuadPath1.lineTo(left, top + radius);
                rombusQuadPath1.close();

                Path rombusQuadPath2 = new Path();
                rombusQuadPath2.moveTo(cx - s, cy - s);
                rombusQuadPath2.lineTo(cx + s, cy - s);
                rombusQuadPath2.lineTo(cx + s, cy + s);
                rombusQuadPath2.lineTo(cx - s, cy + s);
                rombusQuadPath2.lineTo(cx - s, cy - s);
                rombusQuadPath2.close();

                ShadowHelper.drawPathWithShadow(canvas, mainPaint, shadowPaint, cellShadow, rombusQuadPath1, rombusQuadPath2);
                break;
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        // Insets the marker by 30% of half the cell width on each side, so it fills the central
        // 70%; a 196 px cell gets 29.4 px of padding.
        float padding = ((right - left) / 2) * 0.3f;

        canvas.drawBitmap(bitmap, null, new RectF(left + padding, top + padding, right - padding, bottom - padding),  null);
    }

    /**
     * Turning this on greys the non-correct figures on the next draw, as done in onDraw.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;

        invalidate();
    }

}
