/*
 * A custom Android view that draws a square puzzle grid with a tray of block figures beneath it,
 * and lets the player drag figures from the tray onto empty cells. setLevelJson must run before
 * drawing or touch handling does anything: it sizes the grid, builds figures from their schemas
 * and, through reset, fills the grid from the level layout. onTouchEvent picks a figure from the
 * tray or the grid and tracks the drag offset, and updatePreview turns that offset into
 * translucent preview cells while dragging and into filled cells on release, after which
 * isFinished decides whether GameListener gets a win. onDraw recomputes cell and tray rectangles
 * only when the view size changes, then paints the border, cells, tray and dragged figure, and in
 * tutorial levels a dark mask with holes over the next step's cells. The grid, the figure list,
 * the drag offsets and the step counter are state shared by all of these methods.
 */
package com.jalsario.smart.brain.games.blockform.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.blockform.DataManager;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameView extends View {

    /**
     * The two cell background colors; onDraw starts each row from a different one and toggles
     * before every cell, which gives a checkerboard.
     */
    private static final int backgroundColor1 = Color.parseColor("#AFDFFF");
    private static final int backgroundColor2 = Color.parseColor("#CFE1EF");

    /**
     * Gap between the field and the tray, as a fraction of the field size.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final float BOTTOM_FIGURES_PADDING = 0.07f;
    /**
     * Margin around the field, as a fraction of one cell. With an 8x8 field in a 1000 px square,
     * squareSize = 1000 / 8.3 ≈ 120.5 and padding ≈ 18.1 px.
     */
    private static final float FIELD_PADDING = 0.15f;
    /**
     * Downward shift of the dark shadow border, as a fraction of a cell's width.
     */
    private static final float SHADOW_SIZE = 0.05f;
    /**
     * Gap between tray slots, as a fraction of a slot's width.
     */
    private static final float FIGURE_PADDING = 0.05f;
    /**
     * With fewer than this many figures the tray is one row; with this many or more it is split
     * into two rows.
     */
    private static final float MAX_FIGURES_PER_LINE = 6;
    /**
     * Border thickness as a fraction of a cell's width; it also enters the squareSize divisor in
     * onDraw.
     */
    private static final float BORDER_SIZE = 0;

    /**
     * Cell states: EMPTY accepts a figure, PREVIEW is drawn translucent during a drag, FILL holds
     * a placed figure, BLOCK is a fixed obstacle drawn with blockBitmap, and DISABLED lies outside
     * the playable shape and is not drawn.
     */
    public static final int CELL_STATE_EMPTY = 0;
    public static final int CELL_STATE_PREVIEW = 1;
    public static final int CELL_STATE_FILL = 2;
    public static final int CELL_STATE_BLOCK = 3;
    public static final int CELL_STATE_DISABLED = 4;

    /**
     * Pixel bounds of the whole grid; it stays null until the first layout in onDraw.
     */
    private RectF gameFieldRect;

    /**
     * Pixel rectangle of each cell, indexed [row][column] like gameFiled; filled during layout in
     * onDraw.
     */
    private RectF[][] gameRects;
    private Bitmap bottomBackground;
    private Paint paint;
    /**
     * Grid model indexed [row][column]; reset rebuilds it from the level layout.
     */
    private GameCell[][] gameFiled;
    /**
     * Figures in the key order of figuresSchemas; the figure at index i takes tray slot i in
     * onDraw.
     */
    private List<Figure> figures;

    /**
     * Figure id to schema; ids are used as 1-based indexes into the six-entry bitmap lists, so
     * they must lie between 1 and 6.
     */
    private Map<Integer, int[][]> figuresSchemas;
    /**
     * Dimension resource used as the top and bottom margin of the tray slots.
     */
    private float elementsPadding;

    /**
     * Reference point of a drag; the figure is drawn at its tray rectangle shifted by the current
     * finger position minus this point.
     */
    private float startX;
    private float startY;
    /**
     * Current drag offset, added to movingFigure's tray rectangle for drawing and for placement.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Figure under the finger, or null when nothing is being dragged.
     */
    private Figure movingFigure;

    /**
     * The same figures sorted by filled-cell count, largest first; useHint reveals the first
     * hintStep of them.
     */
    private List<Figure> hintFigures;

    private LevelJson levelJson;
    private List<Bitmap> cellBitmaps;
    private List<Bitmap> cellSmallBitmaps;
    /**
     * Largest row or column count over all schemas; drawFigure divides each slot by it so every
     * figure is drawn at the same cell scale.
     */
    private int maxFigureSize;

    /**
     * Fraction of the view width by which tray figures are shifted right when drawn; touches are
     * ignored while it is positive.
     */
    private float figureAnimationPosition = 1;
    private Bitmap blockBitmap;
    /**
     * Number of figures dropped since the last reset; the tutorial mask highlights cells whose
     * step number equals steps + 1.
     */
    private int steps = 0;
    private final int overlayColor = Color.parseColor("#77000000");
    /**
     * Tutorial data, loaded only when setLevelJson gets tutorialMode 0; tutorialStep[row][col]
     * holds the step in which that cell is to be filled.
     */
    int tutorialField[][];
    int tutorialStep[][];
    private GameListener gameListener;
    /**
     * Count of hints used; reset does not clear it, so each useHint call reveals one more figure
     * than the last.
     */
    private int hintStep = 0;
    /**
     * Reused for every cell in onDraw so no rectangle is allocated per cell per frame.
     */
    private RectF squareRect = new RectF();
    /**
     * Set to false after a win; touches and hints are then ignored.
     */
    private boolean playable = true;

    /**
     * View size of the last layout; reset sets both to 0 so the next onDraw recomputes every
     * rectangle, including the rebuilt figures' tray slots.
     */
    int previousWidth = 0;
    int previousHeight = 0;

    /**
     * Paint in CLEAR mode that punches transparent holes into the tutorial overlay bitmap.
     */
    private Paint eraser;
    /**
     * Off-screen bitmap the size of gameFieldRect holding the tutorial mask.
     */
    Bitmap tutorialBitmap;
    Canvas tutorialCanvas;
    /**
     * The tutorial overlay is drawn only while this set is empty.
     */
    Set<List<AnimatedCell>> animatedCellsSet = new HashSet<>();

    public GameView(Context context) {
        super(context);
        init();
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads the paints and bitmaps. Both cell bitmap lists are indexed by figure id minus one, so
     * they must keep the same order and length.
     */
    private void init() {
        elementsPadding = getResources().getDimension(R.dimen.elements_padding);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.stroke));

        eraser = new Paint();
        eraser.setColor(0xFFFFFFFF);
        eraser.setAntiAlias(true);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        blockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wood_box_no);
        bottomBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_background2);

        cellBitmaps = new ArrayList<>();
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_block));
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dark_green_block));
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_block));
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_block));
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_block));
        cellBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_block));

        cellSmallBitmaps = new ArrayList<>();
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_small_block));
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dark_green_small_block));
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_small_block));
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_small_block));
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_small_block));
        cellSmallBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_small_block));
    }

    /**
     * Stores the level and schemas, allocates size x size arrays for cells and rectangles,
     * optionally loads tutorial data, computes maxFigureSize, and then rebuilds figures and the
     * grid.
     */
    public void setLevelJson(LevelJson levelJson, Map<Integer, int[][]> figuresSchemas, int tutorialMode) {
        this.levelJson = levelJson;
        this.figuresSchemas = figuresSchemas;

        gameFiled = new GameCell[levelJson.getSize()][levelJson.getSize()];
        gameRects = new RectF[levelJson.getSize()][levelJson.getSize()];

        // Tutorial data is loaded only for tutorialMode 0; otherwise tutorialField and
        // tutorialStep keep their current values.
        if (tutorialMode == 0) {
            tutorialField = DataManager.getInstance().getTutorialGameField(levelJson.getLevelNumber());
            tutorialStep = DataManager.getInstance().getTutorialGameSteps(levelJson.getLevelNumber());
        }

        // maxFigureSize keeps the larger of its current value and every schema's row and column
        // count; for schemas of 2x3 and 1x4 on a new view it ends at 4.
        for (Integer key : figuresSchemas.keySet()) {
            int schema[][] = figuresSchemas.get(key);
            if (schema.length > maxFigureSize) {
                maxFigureSize = schema.length;
            }
            if (schema[0].length > maxFigureSize) {
                maxFigureSize = schema[0].length;
            }
        }

        generateNewFigures();
        // reset calls generateNewFigures again, so the figures in use are the ones it builds.
        reset();
    }

    /**
     * Restarts the level: clears the step count, forces a fresh layout, rebuilds the figures and
     * rebuilds every cell from the level layout.
     */
    public void reset() {
        steps = 0;
        previousHeight = previousWidth = 0;
        generateNewFigures();
        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                int cellState = CELL_STATE_EMPTY;
                // Level value 0 becomes a block and -1 a disabled cell; any other value becomes an
                // empty cell, and useHint reads that value as the id of the figure that belongs
                // there.
                if (levelJson.getField().get(i).get(j) == 0) {
                    cellState = CELL_STATE_BLOCK;
                } else if (levelJson.getField().get(i).get(j) == -1) {
                    cellState = CELL_STATE_DISABLED;
                }

                gameFiled[i][j] = new GameCell(cellState);
            }
        }
        invalidate();
    }

    /**
     * Counts the filled cells of a figure's schema, not its bounding box; a 3x2 L shape with four
     * filled cells returns 4.
     */
    private int getFigureSize(Figure figure) {
        int width = figure.getSchema()[0].length;
        int height = figure.getSchema().length;

        int countX = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (figure.getSchema()[i][j]) {
                    countX++;
                }
            }
        }
        return countX;
    }

    /**
     * Restarts the board, so the player's own placements are discarded, then places the first
     * hintStep figures of hintFigures on the cells the level layout assigns to their ids.
     */
    public void useHint() {
        if (!playable) {
            return;
        }
        reset();
        invalidate();
        hintStep++;
        Map<Integer, Figure> usedFigures = new HashMap<>();
        int k = 0;
        // Stops at the list's end, so calls beyond the number of figures reveal nothing new.
        while (k < hintStep && k < hintFigures.size()) {
            usedFigures.put(hintFigures.get(k).getId(), hintFigures.get(k));
            k++;
        }

        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                // Values 0 and -1 and the ids of figures not yet revealed find no entry and leave
                // the cell as reset made it.
                Figure figure = usedFigures.get(levelJson.getField().get(i).get(j));
                if (figure != null) {
                    gameFiled[i][j].setState(CELL_STATE_FILL);
                    gameFiled[i][j].setBitmap(figure.getBitmap());
                    gameFiled[i][j].setFigure(figure);
                    // Hiding the figure removes it from the tray while it sits on the grid.
                    figure.setVisible(false);
                }
            }
        }
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.POP);

        // A win is reported only when a listener is set; playable then becomes false so the board
        // no longer reacts.
        if (gameListener != null && isFinished()) {
            playable = false;
            gameListener.onWin();
        }
    }

    /**
     * Builds one Figure per schema id, taking the bitmaps at index id - 1, then derives
     * hintFigures and sets the tray offset to 0 so figures are drawn in place and touches are
     * accepted.
     */
    private void generateNewFigures() {
        figures = new ArrayList<>();

        for (int i : figuresSchemas.keySet()) {
            figures.add(new Figure(i,
                    figuresSchemas.get(i),
                    cellBitmaps.get(i - 1),
                    cellSmallBitmaps.get(i - 1)));
        }

        hintFigures = new ArrayList<>();
        hintFigures.addAll(figures);
        // largest figures first
        Collections.sort(hintFigures, new Comparator<Figure>() {
            @Override
            public int compare(Figure figure1, Figure figure2) {
                // Cell counts are small, so the subtraction cannot overflow; equal counts keep key
                // order because Collections.sort is stable.
                return getFigureSize(figure2) - getFigureSize(figure1);
            }
        });

        figureAnimationPosition = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, including those ignored because no level is loaded or the game
        // is won.
        if (figures == null || levelJson == null || !playable) {
            return true;
        }

        if (figureAnimationPosition > 0) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tray figures are hit-tested first; only visible ones, since placed figures are
                // hidden from the tray.
                for (int i = 0; i < figures.size(); i++) {
                    Figure figure = figures.get(i);
                    if (figure != null && figure.getRectF() != null && figure.isVisible() && figure.getRectF().contains(event.getX(), event.getY())) {
                        startX = event.getX();
                        startY = event.getY();
                        movingFigure = figure;
                        movingFigure.setVisible(true);
                        // A drag from the tray starts with zero offset, so the figure moves with
                        // the finger relative to its slot.
                        deltaY = deltaX = 0;
                        // Clears any stale preview cells.
                        updatePreview(false);
                        invalidate();
                        return true;
                    }
                }

                // No tray figure was hit, so a figure already placed on the grid can be picked up
                // again.
                for (int i = 0; i < levelJson.getSize(); i++) {
                    for (int j = 0; j < levelJson.getSize(); j++) {
                        RectF rect = gameRects[i][j];
                        if (rect != null && rect.contains(event.getX(), event.getY())) {
                            movingFigure = gameFiled[i][j].getFigure();
                            if (movingFigure != null) {
                                movingFigure.setVisible(true);
                                // The offset puts the figure's tray rectangle centre under the
                                // finger. Touching at (300, 200) with a slot centre of (100, 900)
                                // gives delta (200, -700) and start (100, 900), so later moves
                                // keep the centre on the finger.
                                deltaX = event.getX() - movingFigure.getRectF().centerX();
                                deltaY = event.getY() - movingFigure.getRectF().centerY();
                                startX = event.getX() - deltaX;
                                startY = event.getY() - deltaY;
                                // With movingFigure set, this also clears the figure's own filled
                                // cells, so it leaves the grid and can be dropped elsewhere.
                                updatePreview(false);
                                invalidate();
                                return true;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // With no figure under the finger the offset still changes, but updatePreview then
                // only clears previews.
                deltaX = (event.getX() - startX);
                deltaY = (event.getY() - startY);
                updatePreview(false);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Commits the placement if a valid position exists; if the figure is dropped
                // outside the grid its cells stay cleared and, still visible, it reappears in the
                // tray.
                updatePreview(true);
                movingFigure = null;
                startX = 0;
                startY = 0;
                deltaX = 0;
                deltaY = 0;
                // With movingFigure now null this only turns leftover preview cells back into
                // empty ones.
                updatePreview(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (width == 0 || height == 0 || levelJson == null) {
            return;
        }

        // The shorter side holds size cells plus two margins of FIELD_PADDING cells each, so
        // squareSize and cellSize come out equal.
        float squareSize = Math.min(width, height) / (levelJson.getSize() + BORDER_SIZE + FIELD_PADDING * 2);
        float padding = squareSize * FIELD_PADDING;
        float gameFieldSize = (Math.min(width, height) - padding * 2);
        float cellSize = gameFieldSize / levelJson.getSize();
        if (previousWidth != width || previousHeight != height || gameFieldRect == null) {
            previousWidth = width;
            previousHeight = height;
            gameFieldRect = new RectF(padding, padding, padding + gameFieldSize, padding + gameFieldSize);

            for (int i = 0; i < levelJson.getSize(); i++) {
                for (int j = 0; j < levelJson.getSize(); j++) {
                    RectF rect = new RectF(padding + j * cellSize,
                            padding + i * cellSize,
                            padding + (j + 1) * cellSize,
                            padding + (i + 1) * cellSize);
                    gameRects[i][j] = rect;
                }
            }
            // Tray layout: up to five figures go in one row; from six on the rows get ceil(n / 2)
            // columns, so seven figures give four slots, with four figures in the top row and
            // three below.
            int figuresPerLineCount = figuresSchemas.size();
            boolean singleLine = figuresPerLineCount < MAX_FIGURES_PER_LINE;
            boolean oneMore = false;
            if (singleLine) {
                figuresPerLineCount = figuresSchemas.size();
            } else {

                figuresPerLineCount = figuresSchemas.size() / 2;
                if (figuresSchemas.size() % 2 == 1) {
                    oneMore = true;
                    figuresPerLineCount++;
                }
            }

            // n slots and n + 1 gaps of FIGURE_PADDING slot widths fill the view width; for width
            // 1000 and four slots that is 1000 / 4.25 ≈ 235.3 px per slot with gaps of about 11.8
            // px.
            float squareWidth = width / (figuresPerLineCount + (figuresPerLineCount + 1) * FIGURE_PADDING);
            float elementPadding = squareWidth * FIGURE_PADDING;

            for (int i = 0; i < figuresPerLineCount; i++) {
                // Each slot reaches from below the field and its gap, plus elementsPadding, to the
                // view bottom minus elementsPadding.
                RectF rect = new RectF(squareWidth * i + elementPadding * (i + 1),
                        gameFieldSize + padding * 2 + gameFieldSize * BOTTOM_FIGURES_PADDING + elementsPadding,
                        squareWidth * (i + 1) + elementPadding * (i + 1),
                        height - elementsPadding);

                if (singleLine) {
                    // A single row gets the largest square that fits, centred in its slot.
                    float min = Math.min(rect.width(), rect.height());
                    float left = rect.left + (rect.width() - min) / 2;
                    float top = rect.top + (rect.height() - min) / 2;
                    rect = new RectF(left, top, left + min, top + min);
                    figures.get(i).setRectF(rect);
                } else {
                    // With two rows each square fits in half the slot's height and is centred in
                    // the top half; the second-row square uses the bottom half.
                    float min = Math.min(rect.width(), rect.height() / 2);
                    float left = rect.left + (rect.width() - min) / 2;
                    float top = rect.top + (rect.height() / 2 - min) / 2;
                    RectF figureRect = new RectF(left, top, left + min, top + min);
                    figures.get(i).setRectF(figureRect);

                    if (figures.size() > i + figuresPerLineCount) {
                        if (oneMore) {
                            // With an odd count the second-row square is shifted right by half a
                            // slot width.
                            left = left + rect.width() / 2;
                        }
                        top = rect.centerY() + (rect.height() / 2 - min) / 2;
                        RectF rect2 = new RectF(left, top, left + min, top + min);
                        figures.get(i).setRectF(figureRect);
                        figures.get(i + figuresPerLineCount).setRectF(rect2);
                    }
                }
            }

            // The mask bitmap is sized to the field; showHand runs only after the figure and cell
            // rectangles exist, because it reads them.
            if (tutorialStep != null) {
                tutorialBitmap = Bitmap.createBitmap((int) gameFieldRect.width(), (int) gameFieldRect.height(), Bitmap.Config.ARGB_8888);
                tutorialCanvas = new Canvas(tutorialBitmap);
                showHand();
            }
        }

        //draw field shadow and border
        paint.setColor(Color.parseColor("#002B66"));
        // The dark pass is shifted down by SHADOW_SIZE, and the lighter border is drawn over it
        // without a shift.
        drawBorder(canvas, true);
        paint.setColor(Color.parseColor("#019CC9"));
        drawBorder(canvas, false);

        for (int i = 0; i < levelJson.getSize(); i++) {
            int color = i % 2 == 0 ? backgroundColor1 : backgroundColor2;

            for (int j = 0; j < levelJson.getSize(); j++) {
                paint.setStyle(Paint.Style.FILL);
                RectF rect = gameRects[i][j];

                // Insetting each square by 1% on every side leaves thin gaps between cells.
                squareRect.set(rect.left + rect.width() * 0.01f, rect.top + rect.height() * 0.01f,
                        rect.right - rect.width() * 0.01f, rect.bottom - rect.height() * 0.01f);

                GameCell cell = gameFiled[i][j];

                color = color == backgroundColor1 ? backgroundColor2 : backgroundColor1;

                if (cell.getState() == CELL_STATE_BLOCK) {
                    paint.setColor(color);
                    canvas.drawRect(squareRect, paint);
                    canvas.drawBitmap(blockBitmap, null, rect, paint);
                } else if (cell.getState() == CELL_STATE_DISABLED) {
                    // disabled cells are not drawn
                } else if (cell.getState() == CELL_STATE_PREVIEW) {
                    paint.setColor(color);
                    canvas.drawRect(squareRect, paint);
                    // Preview cells show the figure bitmap at alpha 160 of 255; alpha is restored
                    // so later bitmaps are drawn opaque.
                    paint.setAlpha(160);
                    canvas.drawBitmap(cell.getBitmap(), null, rect, paint);
                    paint.setAlpha(255);
                } else if (cell.getState() == CELL_STATE_FILL) {
                    paint.setColor(color);
                    canvas.drawRect(squareRect, paint);
                    canvas.drawBitmap(cell.getBitmap(), null, rect, paint);
                } else if (cell.getState() == CELL_STATE_EMPTY) {
                    paint.setColor(color);
                    canvas.drawRect(squareRect, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);

        // The tray background covers the full width from below the field gap to the view bottom.
        RectF bottomBackgroundRect = new RectF(0, padding * 2 + gameFieldSize + gameFieldSize * BOTTOM_FIGURES_PADDING, width, height);

        canvas.drawBitmap(bottomBackground, null, bottomBackgroundRect, paint);

        // The dragged figure is skipped here and drawn last so it stays on top; while the tray
        // offset is non-zero, copies of the slot rectangles are shifted by that fraction of the
        // width.
        for (int i = 0; i < figuresSchemas.size(); i++) {
            if (movingFigure == null || figures.get(i) != movingFigure) {
                if (figureAnimationPosition != 0) {
                    RectF tmpRect = new RectF(figures.get(i).getRectF());
                    tmpRect.offset(width * figureAnimationPosition, 0);

                    drawFigure(canvas, tmpRect, figures.get(i));
                } else {
                    drawFigure(canvas, figures.get(i).getRectF(), figures.get(i));
                }
            }
        }

        // The dragged figure is drawn at its tray rectangle shifted by the current drag offset.
        if (movingFigure != null) {
            RectF rect = new RectF(movingFigure.getRectF());
            rect.offset(deltaX, deltaY);
            drawFigure(canvas, rect, movingFigure);
        }

        // The mask is rebuilt each frame: cleared, filled with the dark overlay color, then cut
        // open over each cell whose step number equals steps + 1.
        if (tutorialStep != null && animatedCellsSet.isEmpty()) {
            tutorialBitmap.eraseColor(0);
            tutorialCanvas.drawColor(overlayColor);

            boolean needDraw = false;

            float border = 0;
            for (int i = 0; i < levelJson.getSize(); i++) {
                for (int j = 0; j < levelJson.getSize(); j++) {
                    if (tutorialStep[i][j] == steps + 1) {
                        RectF rct = paddingRect(gameRects[i][j], border);
                        // Cell rectangles are in view coordinates, so they are moved into the
                        // bitmap's coordinates, whose origin is the field's top-left corner.
                        rct.offset(-gameFieldRect.left, -gameFieldRect.top);
                        tutorialCanvas.drawRoundRect(rct, 0, 0, eraser);
                        needDraw = true;
                    }
                }
            }

            // When no cell belongs to the next step, as after the last one, no mask is drawn.
            if (needDraw) {
                canvas.drawBitmap(tutorialBitmap, gameFieldRect.left, gameFieldRect.top, null);
            }
        }
    }

    /**
     * For each cell not disabled, draws a strip along every side that touches the grid edge or a
     * disabled cell, so the outline follows the level's shape. The strips are BORDER_SIZE cell
     * widths thick; the shadow pass moves them down by SHADOW_SIZE cell widths. Needs gameRects
     * from a layout.
     */
    private void drawBorder(Canvas canvas, boolean shadow) {
        float border = gameRects[0][0].width() * BORDER_SIZE;
        float inset = 0;
        if (shadow) {
            inset = gameRects[0][0].width() * SHADOW_SIZE;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                RectF rect = gameRects[i][j];
                if (gameFiled[i][j].getState() == CELL_STATE_DISABLED) {
                    continue;
                }

                // The edge test comes first so the neighbour index j - 1 is never -1; the other
                // three sides guard their indexes the same way.
                if (j == 0 || gameFiled[i][j - 1].getState() == CELL_STATE_DISABLED) {
                    canvas.drawRect(rect.left - border, rect.top - border + inset,
                            rect.left, rect.bottom + border + inset, paint);
                }

                if (j == levelJson.getSize() - 1 || gameFiled[i][j + 1].getState() == CELL_STATE_DISABLED) {
                    canvas.drawRect(rect.right, rect.top - border + inset,
                            rect.right + border, rect.bottom + border + inset, paint);
                }

                if (i == 0 || gameFiled[i - 1][j].getState() == CELL_STATE_DISABLED) {
                    canvas.drawRect(rect.left - border, rect.top - border + inset,
                            rect.right + border, rect.top + inset, paint);
                }
                if (i == levelJson.getSize() - 1 || gameFiled[i + 1][j].getState() == CELL_STATE_DISABLED) {
                    canvas.drawRect(rect.left - border, rect.bottom + inset,
                            rect.right + border, rect.bottom + border + inset, paint);
                }
            }
        }
    }

    /**
     * Fixed tutorial pointers for levels 1, 6, 18 and 33: it passes a tray figure's centre and a
     * target point taken from a grid cell [row][col] to the listener, chosen by how many figures
     * have been dropped; other levels and later steps get none.
     */
    private void showHand() {
        if (gameListener == null || tutorialField == null || tutorialStep == null) {
            return;
        }

        switch (levelJson.getLevelNumber()) {
            case 1:
                if (steps == 0) {
                    gameListener.showTutorialHand(figures.get(0).getRectF().centerX(),
                            figures.get(0).getRectF().centerY(),
                            gameRects[7][1].left,
                            gameRects[7][1].top);
                }
                break;
            case 6:
                if (steps == 0) {
                    gameListener.showTutorialHand(figures.get(0).getRectF().centerX(),
                            figures.get(0).getRectF().centerY(),
                            gameRects[5][1].left,
                            gameRects[5][1].centerY());
                }
                break;
            case 18:
                if (steps == 0) {
                    gameListener.showTutorialHand(figures.get(0).getRectF().centerX(),
                            figures.get(0).getRectF().centerY(),
                            gameRects[5][1].left,
                            gameRects[5][1].centerY());
                } else if (steps == 1) {
                    gameListener.showTutorialHand(figures.get(1).getRectF().centerX(),
                            figures.get(1).getRectF().centerY(),
                            gameRects[6][2].centerX(),
                            gameRects[6][2].centerY());
                }
                break;
            case 33:
                if (steps == 0) {
                    gameListener.showTutorialHand(figures.get(0).getRectF().centerX(),
                            figures.get(0).getRectF().centerY(),
                            gameRects[1][2].centerX(),
                            gameRects[1][2].bottom);
                } else if (steps == 1) {
                    gameListener.showTutorialHand(figures.get(1).getRectF().centerX(),
                            figures.get(1).getRectF().centerY(),
                            gameRects[3][2].centerX(),
                            gameRects[3][2].bottom);
                }
                break;
        }
    }

    /**
     * Returns a copy shrunk by padding on every side, or grown if padding is negative; the source
     * is left unchanged.
     */
    private RectF paddingRect(RectF srcRect, float padding) {
        RectF rect = new RectF(srcRect);
        rect.top += padding;
        rect.bottom -= padding;
        rect.left += padding;
        rect.right -= padding;
        return rect;
    }

    /**
     * Clears previews, removes the dragged figure's own filled cells, finds the nearest free spot
     * for the dragged rectangle and stamps the schema there, as preview cells or, when fillCells
     * is true, as filled cells owned by the figure.
     */
    private void updatePreview(boolean fillCells) {
        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                if (gameFiled[i][j].getState() == CELL_STATE_PREVIEW) {
                    gameFiled[i][j].setState(CELL_STATE_EMPTY);
                    gameFiled[i][j].setFigure(null);
                }
            }
        }

        if (movingFigure == null) {
            return;
        }

        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                if (gameFiled[i][j].getState() == CELL_STATE_FILL) {
                    // Without this the figure's old cells would block its new position and stay
                    // behind after it moves.
                    if (gameFiled[i][j].getFigure() == movingFigure) {
                        gameFiled[i][j].setState(CELL_STATE_EMPTY);
                        gameFiled[i][j].setFigure(null);
                    }
                }
            }
        }

        RectF rect = new RectF(movingFigure.getRectF());
        rect.offset(deltaX, deltaY);
        // intersect clips rect to the field, so the centre below is the centre of the overlap, not
        // of the whole figure.
        if (!rect.intersect(gameFieldRect)) {
            return;
        }

        float centerX = rect.centerX();
        float centerY = rect.centerY();

        // Null means the figure fits nowhere; nothing is marked and a release leaves it unplaced.
        Point point = getNearestCell(movingFigure, centerX, centerY);

        if (point == null) {
            return;
        }

        int width = movingFigure.getSchema()[0].length;
        int height = movingFigure.getSchema().length;

        // x is the top row and y the left column: the anchor minus half the schema size, as in
        // getNearestCell, which has already checked these bounds. A 3-row, 2-column schema
        // anchored at (4, 5) starts at (3, 4).
        int x = point.x - height / 2;
        int y = point.y - width / 2;

        for (int k = 0; k < height; k++) {
            for (int m = 0; m < width; m++) {
                if (movingFigure.getSchema()[k][m]) {
                    gameFiled[x + k][y + m].setBitmap(movingFigure.getBitmap());
                    // Only filled cells record their figure, so only they can be picked up again.
                    if (fillCells) {
                        gameFiled[x + k][y + m].setState(CELL_STATE_FILL);
                        gameFiled[x + k][y + m].setFigure(movingFigure);
                    } else {
                        gameFiled[x + k][y + m].setState(CELL_STATE_PREVIEW);
                        gameFiled[x + k][y + m].setFigure(null);
                    }
                }
            }
        }

        // A committed drop hides the figure from the tray and counts a step; the tutorial hand and
        // the win check run only when a listener is set, while the sound always plays.
        if (fillCells) {
            movingFigure.setVisible(false);
            steps++;
            if (gameListener != null) {
                gameListener.hideTutorialHand();
                showHand();
                if (isFinished()) {
                    playable = false;
                    gameListener.onWin();
                }
            }
            SoundUtils.playSound(getContext(), SoundUtils.SOUND.POP);
        }
    }

    /**
     * True once no cell is EMPTY or PREVIEW.
     */
    private boolean isFinished() {
        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                if (gameFiled[i][j].getState() != CELL_STATE_FILL
                        && gameFiled[i][j].getState() != CELL_STATE_BLOCK
                        && gameFiled[i][j].getState() != CELL_STATE_DISABLED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tests every cell as an anchor for the schema's centre and keeps the one whose centre is
     * nearest to (x, y) by straight-line distance, among anchors where the figure stays inside the
     * grid and all its filled cells land on empty cells. Returns Point(row, column), or null; on
     * equal distance the first one found is kept.
     */
    private Point getNearestCell(Figure figure, float x, float y) {
        int rectWidth = figure.getSchema()[0].length;
        int rectHeight = figure.getSchema().length;

        double d = Double.MAX_VALUE;
        Point point = null;

        for (int i = 0; i < levelJson.getSize(); i++) {
            for (int j = 0; j < levelJson.getSize(); j++) {
                RectF cellRect = gameRects[i][j];
                float nextX = cellRect.centerX();
                float nextY = cellRect.centerY();

                double newD = Math.sqrt(Math.pow(x - nextX, 2) + Math.pow(y - nextY, 2));
                if (newD < d) {
                    // Integer division puts even sizes' anchor just right of or below the middle:
                    // with two columns, startColumn is j - 1.
                    int startRow = i - rectHeight / 2;
                    int startColumn = j - rectWidth / 2;

                    if (startRow + rectHeight - 1 >= levelJson.getSize() ||
                            startColumn + rectWidth - 1 >= levelJson.getSize() ||
                            startRow < 0 || startColumn < 0) {
                        continue;
                    }

                    boolean canPlace = true;
                    for (int k = 0; k < rectHeight; k++) {
                        for (int m = 0; m < rectWidth; m++) {
                            // Previews and the dragged figure's own cells were cleared earlier, so
                            // only other figures, blocks and disabled cells block the spot.
                            if (figure.getSchema()[k][m] && gameFiled[startRow + k][startColumn + m].getState() != CELL_STATE_EMPTY) {
                                canPlace = false;
                            }
                        }
                    }
                    if (canPlace) {
                        d = newD;
                        point = new Point(i, j);
                    }
                }
            }
        }
        return point;
    }

    private void drawFigure(Canvas canvas, RectF dstRect, Figure figure) {
        if (figure == null || !figure.isVisible()) {
            return;
        }
        // Cells are sized from the smaller side divided by maxFigureSize so every figure shares
        // one scale; a 200 px slot with maxFigureSize 4 gives 50 px cells, and a 2x3 figure is
        // drawn as 100x150 px centred in the slot.
        float min = Math.min(dstRect.width(), dstRect.height());

        int width = figure.getSchema()[0].length;
        int height = figure.getSchema().length;

        float cellRectSize = min / maxFigureSize;
        float left = dstRect.left + (dstRect.width() - cellRectSize * width) / 2;
        float top = dstRect.top + (dstRect.height() - cellRectSize * height) / 2;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (figure.getSchema()[i][j]) {
                    RectF cellRect = new RectF(cellRectSize * j + left,
                            cellRectSize * i + top,
                            cellRectSize * (j + 1) + left,
                            cellRectSize * (i + 1) + top);
                    canvas.drawBitmap(figure.getSmallBitmap(), null, cellRect, paint);
                }
            }
        }
    }

    /**
     * Receives the win, the tutorial hand calls and the hand-hiding calls; while it is null none
     * of them happen.
     */
    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }
}
