/*
 * Draws a game view in which two background shoals drift sideways across the top part of the
 * screen and five animated fish swim in a wedge toward movingSide, one of them facing correctSide
 * instead. setGameParams must run before drawing: it picks the odd fish, rotates the frames,
 * records start times and starts a loop that redraws every 20 ms until the view is detached.
 * onDraw places everything from elapsed time, with lazily built fish positions and static shoals
 * that every instance shares until resetShoals. Fish are drawn and swipes accepted only between
 * enableAllCells and disableAllCells; a swipe toward correctSide reports success and anything else
 * reports failure.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameRandom;

import java.util.ArrayList;
import java.util.List;

public class Game24Grid extends View implements GameGrid {

    /**
     * The seven animation frames as decoded, before rotation; figure and correctFigure hold the
     * rotated copies.
     */
    private Bitmap[] fishBitmaps;

    private Bitmap shoalBitmap1;
    private Bitmap shoalBitmap2;

    private Bitmap[] figure;
    private Bitmap[] correctFigure;

    private GridEventsListener gridEventsListener;

    private boolean enableClick;

    private final static int FISHES_COUNT = 5;

    /**
     * Side the wedge moves toward and the way ordinary fish face; correctSide is the way the odd
     * fish faces and the swipe that counts as success.
     */
    private Game15Grid.Side movingSide;
    private Game15Grid.Side correctSide;
    private Point shoalSize;

    /**
     * Milliseconds a fish takes to cross the full view width; it is used as a modulus, so it must
     * be positive.
     */
    private int fishSpeed;
    private int figureSize;
    /**
     * Index of the odd fish in the position list, in 0..4.
     */
    private int correctFish;

    private final static int MILLISECONDS_TILL_UPDATE = 20;
    private final static int SHOAL_PERIOD = 10000; // milliseconds

    private GestureDetector gestureDetector;

    /**
     * Cached top-left corners of the five fish, built once per instance on the first draw with a
     * non-zero size.
     */
    private List<Pair<Integer, Integer>> coordinates;
    private PointF hintPosition;

    private long fishesStartedTime;

    private Handler viewHandler;
    private Runnable updateView;

    /**
     * Shared by all instances so the background keeps its layout and phase across rounds; cleared
     * only by resetShoals.
     */
    private static List<Shoal> sShoals;
    private static long sStartedTime;

    public Game24Grid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public Game24Grid(Context context) {
        super(context);

        init();
    }

    public Game24Grid(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        enableClick = false;

        fishBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_1),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_2),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_3),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_4),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_5),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_6),
                BitmapFactory.decodeResource(getResources(), R.drawable.fish_7),
        };

        shoalBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.shoal_1);
        shoalBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.shoal_2);

        viewHandler = new Handler();
        // Reposts itself after each invalidate, giving a redraw about every 20 ms until
        // onDetachedFromWindow removes it.
        updateView = new Runnable() {
            @Override
            public void run() {
                Game24Grid.this.invalidate();
                viewHandler.postDelayed(updateView, MILLISECONDS_TILL_UPDATE);
            }
        };

        gestureDetector = new GestureDetector(getContext(), new GestureListener(getContext()) {
            @Override
            public void onSwipe(Game15Grid.Side side, MotionEvent event) {
                if (side == correctSide) {
                    notifySuccessCellClicked(event);
                } else {
                    notifyFailCellClicked();
                }
            }
        });
    }

    public void setGameParams(Game15Grid.Side movingSide, Game15Grid.Side correctSide, int fishSpeed) {
        this.movingSide = movingSide;
        this.correctSide = correctSide;
        this.fishSpeed = fishSpeed;

        // Drawn from the five positions, although figure holds seven frames.
        correctFish = GameRandom.nextInt(FISHES_COUNT);

        figure = getRotatedFish(movingSide);
        correctFigure = getRotatedFish(correctSide);

        // The larger side is used so a square of this size fits the bitmap whatever its rotation;
        // layout spacing and edge wrapping both use it.
        figureSize = Math.max(figure[0].getWidth(), figure[0].getHeight());
        shoalSize = new Point(shoalBitmap1.getWidth(), shoalBitmap1.getHeight());

        viewHandler.post(updateView);

        hintPosition = null;

        // Set only once until resetShoals, so shoals continue smoothly across rounds while the
        // fish clock below restarts each round.
        if (sStartedTime == 0) {
            sStartedTime = System.currentTimeMillis();
        }

        fishesStartedTime = System.currentTimeMillis();
    }

    private Bitmap[] getRotatedFish(Game15Grid.Side side) {
        Matrix matrix = new Matrix();
        // Frames are taken to face UP, so rotation is clockwise by 0, 90, 180 or 270 degrees to
        // face the requested side.
        switch (side) {
            case UP:
                break;
            case DOWN:
                matrix.postRotate(180);
                break;
            case LEFT:
                matrix.postRotate(270);
                break;
            case RIGHT:
                matrix.postRotate(90);
                break;
        }

        Bitmap[] bitmaps = new Bitmap[fishBitmaps.length];

        for (int i = 0; i < fishBitmaps.length; i++) {
            bitmaps[i] = Bitmap.createBitmap(fishBitmaps[i], 0, 0, fishBitmaps[i].getWidth(), fishBitmaps[i].getHeight(), matrix, true);
        }
        return bitmaps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shoals travel one view width per SHOAL_PERIOD; with width 1000 and 2500 ms elapsed the
        // offset is 250 px.
        long shoalElapsed = System.currentTimeMillis() - sStartedTime;

        float width = getWidth();
        float height = getHeight();

        List<Shoal> shoals = buildAndGetShoals();

        for (int i = 0; i < shoals.size(); i++) {
            Shoal shoal = shoals.get(i);
            float x = shoal.x;
            float y = shoal.y;
            // a bitmap crossing the edge is drawn twice so that it wraps around the screen
            switch (shoal.side) {
                case LEFT:
                    // Because shoal.x lies in 0..width-shoalSize.x and the offset is below width,
                    // adding width once always brings x back into view.
                    x = shoal.x - (shoalElapsed % SHOAL_PERIOD) * width / SHOAL_PERIOD;
                    // Fully off the left edge: shift one width right; partly off: draw the clipped
                    // part here and its copy entering from the right.
                    if (x <= -shoalSize.x) {
                        x += width;
                    } else if (x <= 0) {
                        canvas.drawBitmap(shoal.bitmap, x, y, null);
                        x += width;
                    }
                    break;

                case RIGHT:
                    x = shoal.x + (shoalElapsed % SHOAL_PERIOD) * width / SHOAL_PERIOD;
                    if (x >= width) {
                        x -= width;
                    } else if (x >= width - shoalSize.x) {
                        canvas.drawBitmap(shoal.bitmap, x, y, null);
                        x -= width;
                    }
                    break;
            }

            canvas.drawBitmap(shoal.bitmap, x, y, null);
        }

        long elapsedTime = System.currentTimeMillis() - fishesStartedTime;

        List<Pair<Integer, Integer>> figures = buildAndGetFigures();

        // Fish are skipped while clicks are disabled, so the round's figures appear only once
        // enableAllCells is called.
        for (int i = 0; i < figures.size() && enableClick; i++) {
            Pair<Integer, Integer> figurePair = figures.get(i);

            float xTime = fishSpeed;
            // Vertical period scaled to keep speed in pixels per millisecond equal in both
            // directions: width 1000, height 1500, fishSpeed 4000 gives 6000 ms, both 0.25 px/ms.
            int showElapsedTime = (int) (height * xTime / width);

            float x = figurePair.first;
            float y = figurePair.second;

            // The frame advances every 100 ms, and adding i shifts each fish to a different frame
            // so they do not flap in step.
            int figureId = (int) ((elapsedTime / 100 + i) % figure.length);

            Bitmap bitmap;
            // The odd fish shows the same frame as the others but rotated toward correctSide.
            if (i == correctFish) {
                bitmap = correctFigure[figureId];
            } else {
                bitmap = figure[figureId];
            }

            switch (movingSide) {
                case UP:
                    // The offset restarts at zero every period, so each fish loops through the
                    // view, wrapping with the same two-draw rule used for shoals.
                    y -= (elapsedTime % showElapsedTime) * height / showElapsedTime;
                    if (y <= -figureSize) {
                        y += height;
                    } else if (y <= 0) {
                        canvas.drawBitmap(bitmap, x, y, null);
                        y += height;
                    }
                    break;
                case DOWN:
                    y += (elapsedTime % showElapsedTime) * height / showElapsedTime;
                    if (y >= height) {
                        y -= height;
                    } else if (y >= height - figureSize) {
                        canvas.drawBitmap(bitmap, x, y, null);
                        y -= height;
                    }
                    break;
                case LEFT:
                    x -= (elapsedTime % fishSpeed) * width / xTime;
                    if (x <= -figureSize) {
                        x += width;
                    } else if (x <= 0) {
                        canvas.drawBitmap(bitmap, x, y, null);
                        x += width;
                    }
                    break;

                case RIGHT:
                    x += (elapsedTime % fishSpeed) * width / xTime;
                    if (x >= width) {
                        x -= width;
                    } else if (x >= width - figureSize) {
                        canvas.drawBitmap(bitmap, x, y, null);
                        x -= width;
                    }
                    break;
            }

            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    private List<Pair<Integer, Integer>> buildAndGetFigures() {
        // Returns the cache even if the view was later resized or setGameParams changed
        // movingSide.
        if (coordinates != null) {
            return coordinates;
        }

        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero; returning an uncached empty list lets the next draw try
        // again.
        if (width <= 0 | height <= 0) {
            return new ArrayList<>();
        }

        // Centre cell; the five fish form a wedge around it with index 0 as the leading tip one
        // figureSize ahead in movingSide.
        int x = (width - figureSize) / 2;
        int y = (height - figureSize) / 2;

        List<Pair<Integer, Integer>> result = new ArrayList<>();

        switch (movingSide) {
            case UP:
                // For UP: tip above centre, two fish level with centre one figureSize to each
                // side, two more one row behind and two figureSizes out.
                result.add(Pair.create(x, y - figureSize));
                result.add(Pair.create(x - figureSize, y));
                result.add(Pair.create(x + figureSize, y));
                result.add(Pair.create(x - figureSize * 2, y + figureSize));
                result.add(Pair.create(x + figureSize * 2, y + figureSize));
                break;
            case DOWN:
                result.add(Pair.create(x, y + figureSize));
                result.add(Pair.create(x - figureSize, y));
                result.add(Pair.create(x + figureSize, y));
                result.add(Pair.create(x - figureSize * 2, y - figureSize));
                result.add(Pair.create(x + figureSize * 2, y - figureSize));
                break;
            case LEFT:
                result.add(Pair.create(x - figureSize, y));
                result.add(Pair.create(x, y - figureSize));
                result.add(Pair.create(x, y + figureSize));
                result.add(Pair.create(x + figureSize, y - figureSize * 2));
                result.add(Pair.create(x + figureSize, y + figureSize * 2));
                break;
            case RIGHT:
                result.add(Pair.create(x + figureSize, y));
                result.add(Pair.create(x, y - figureSize));
                result.add(Pair.create(x, y + figureSize));
                result.add(Pair.create(x - figureSize, y - figureSize * 2));
                result.add(Pair.create(x - figureSize, y + figureSize * 2));
                break;
        }

        coordinates = result;
        return coordinates;
    }

    private List<Shoal> buildAndGetShoals() {
        if (sShoals != null) {
            return sShoals;
        }

        int width = getWidth();
        // Shoals occupy only the upper 70% of the view, split into halves: the top shoal in the
        // first half, the bottom in the second.
        int height = (int) (getHeight() * 0.7);
        if (width <= 0 | height <= 0) {
            return new ArrayList<>();
        }

        // Ranges that keep each whole shoal bitmap inside its band at the starting position.
        int xCount = width - shoalSize.x;
        int yCount = height / 2 - shoalSize.y;

        List<Shoal> result = new ArrayList<>();

        Shoal top = new Shoal();
        top.x = GameRandom.nextInt(xCount);
        top.y = GameRandom.nextInt(yCount);
        top.side = GameRandom.nextBoolean() ? Game15Grid.Side.LEFT : Game15Grid.Side.RIGHT;
        top.bitmap = GameRandom.nextBoolean() ? shoalBitmap1 : shoalBitmap2;
        // The unflipped source is kept so the bottom shoal can take the other picture even when
        // the top one is mirrored.
        Bitmap topSource = top.bitmap;

        // Shoal pictures face left; a right-moving shoal uses a mirrored copy.
        if (top.side == Game15Grid.Side.RIGHT) {
            top.bitmap = flipBitmap(top.bitmap);
        }

        result.add(top);

        Shoal bottom = new Shoal();
        bottom.x = GameRandom.nextInt(xCount);
        bottom.y = (height / 2) + GameRandom.nextInt(yCount);
        bottom.side = GameRandom.nextBoolean() ? Game15Grid.Side.LEFT : Game15Grid.Side.RIGHT;
        bottom.bitmap = topSource == shoalBitmap2 ? shoalBitmap1 : shoalBitmap2;

        result.add(bottom);

        // Caching before mirroring the bottom shoal is harmless because the list holds the same
        // Shoal object.
        sShoals = result;

        if (bottom.side == Game15Grid.Side.RIGHT) {
            bottom.bitmap = flipBitmap(bottom.bitmap);
        }

        return result;
    }

    /**
     * Next draw builds new random shoals, and the next setGameParams restarts the shared shoal
     * clock.
     */
    public static void resetShoals() {
        sShoals = null;
        sStartedTime = 0;
    }

    private Bitmap flipBitmap(Bitmap src) {
        Matrix m = new Matrix();
        // A -1 x scale mirrors horizontally; createBitmap shifts the result back to non-negative
        // coordinates.
        m.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches go to the default View handling and no swipe is judged.
        if (enableClick) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void notifySuccessCellClicked(MotionEvent event) {
        // The touch point is kept so the caller can show its hint where the correct swipe was
        // made.
        hintPosition = new PointF(event.getX(), event.getY());
        if (gridEventsListener != null) {
            // There are no cells, so success always reports index 0.
            gridEventsListener.onSuccessCellClicked(0);
        }
    }

    /**
     * Null after setGameParams until a correct swipe happens.
     */
    public PointF getHintPosition() {
        return hintPosition;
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

    @Override
    public void showChallengeCells() {
        invalidate();
    }

    @Override
    public void hideChallengeCells() {
        invalidate();
    }

    @Override
    public void disableAllCells() {
        // Also hides the fish, since onDraw only draws them while enableClick is true.
        enableClick = false;
        invalidate();
    }

    @Override
    public void hideAllCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableAllCells() {
        enableClick = true;
        invalidate();
    }

    @Override
    public void buildGrid() {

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
    public int getSuccessCells() {
        // Fixed at one because a round needs a single correct swipe.
        return 1;
    }

    @Override
    public int addSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void changeSuccessDrawable(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void animateCells() {

    }

    @Override
    public void animateFinishCells() {

    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotateGrid(int levelFrom, int levelTo, View view, RotationCompletedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int cellId) {

    }


    @Override
    public void clearWrongCells() {

    }

    @Override
    public void showRightAnswer() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the self-posting redraw loop; without it the handler would keep invalidating a
        // detached view.
        viewHandler.removeCallbacks(updateView);
    }

    /**
     * Starting position of a shoal before drift, its drift direction and the bitmap already
     * mirrored for RIGHT.
     */
    public static class Shoal {
        public int x;
        public int y;
        public Game15Grid.Side side;
        public Bitmap bitmap;
    }
}
