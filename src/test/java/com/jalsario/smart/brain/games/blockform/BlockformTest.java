/*
 * Drives the Blockform puzzle through its real view. A GameView for a level of pack 0 is laid out
 * at 480x600, and synthetic touch sequences drag pieces from their strip slots onto the cells they
 * hold in the level's solution. The view's private fields for figures, cell rectangles and field
 * cells are read by reflection to check placements, while the listener records wins and the
 * tutorial hand. Further tests go through DataManager for saved wins, the level map adapter, the
 * win dialog and the next-level lookup. tearDown closes the database and clears both singletons,
 * so every test reloads from scratch.
 */
package com.jalsario.smart.brain.games.blockform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.database.AppDatabase;
import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;
import com.jalsario.smart.brain.games.blockform.dialog.DialogWin;
import com.jalsario.smart.brain.games.blockform.game.Figure;
import com.jalsario.smart.brain.games.blockform.game.GameCell;
import com.jalsario.smart.brain.games.blockform.game.GameListener;
import com.jalsario.smart.brain.games.blockform.game.GameView;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;
import com.jalsario.smart.brain.games.blockform.model.MapItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlockformTest {
    private Activity host;
    private GameView view;
    private LevelJson level;
    private int wins;
    private float[] hand;

    /**
     * Only onWin and the two tutorial-hand callbacks record anything. hand holds from-x, from-y,
     * to-x, to-y while the hand is shown and is null otherwise.
     */
    private final GameListener listener = new GameListener() {
        public void onAcorn(float fromX, float fromY, float toX) { }
        public void onBeehive(float fromX, float fromY, float toX) { }
        public void onBlueberry() { }
        public void onInvalidate() { }
        public void onStepsChanged(int stepsCount) { }
        public void onScoreChanged(int score, int multiplier, float x, float y) { }
        public void onWin() { wins++; }
        public void showTutorialHand(float fromX, float fromY, float toX, float toY) { hand = new float[]{fromX, fromY, toX, toY}; }
        public void hideTutorialHand() { hand = null; }
    };

    @Before
    public void setUp() {
        AppTestSupport.settle();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppTestSupport.clear(AppDatabase.class, "instance");
        AppTestSupport.clear(DataManager.class, "sInstance");
        AppTestSupport.endProcess();
    }

    /** Lays out a GameView for a level of pack 0 as the game screen does: one schema per piece id. */
    private void open(int levelNumber, int tutorialMode) {
        // levelNumber is one-based, so level 1 is list index 0.
        level = DataManager.getInstance().getLevels(0).get(levelNumber - 1);
        Map<Integer, int[][]> schemas = new HashMap<>();
        // Piece ids run from 1 to 6. An id absent from the solution has a null box and gets no
        // schema.
        for (int id = 1; id <= 6; id++) {
            int[] box = box(id);
            if (box != null) {
                // The schema covers the piece's bounding box, and cells of other pieces inside
                // that box are 0. For example, a box of {2,1,3,3} gives a 2-row, 3-column schema.
                int[][] schema = new int[box[2] - box[0] + 1][box[3] - box[1] + 1];
                for (int i = 0; i < schema.length; i++) {
                    for (int j = 0; j < schema[i].length; j++) {
                        schema[i][j] = level.getField().get(box[0] + i).get(box[1] + j) == id ? id : 0;
                    }
                }
                schemas.put(id, schema);
            }
        }
        view = new GameView(host);
        view.setGameListener(listener);
        view.setLevelJson(level, schemas, tutorialMode);
        // A fixed measure, layout and draw pass gives every drag and rectangle read below the same
        // known 480x600 coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 600);
        view.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
    }

    /** First row, first column, last row, last column of the piece's cells in the solution. */
    private int[] box(int id) {
        int[] box = null;
        for (int i = 0; i < level.getSize(); i++) {
            for (int j = 0; j < level.getSize(); j++) {
                if (level.getField().get(i).get(j) == id) {
                    // The first match seeds all four bounds, and each later match widens the
                    // running min and max.
                    box = box == null ? new int[]{i, j, i, j}
                            : new int[]{Math.min(box[0], i), Math.min(box[1], j), Math.max(box[2], i), Math.max(box[3], j)};
                }
            }
        }
        return box;
    }

    private Figure figure(int id) throws Exception {
        for (Figure figure : this.<List<Figure>>get("figures")) {
            if (figure.getId() == id) {
                return figure;
            }
        }
        throw new AssertionError("no piece " + id);
    }

    /** The cell a piece is centred on when its top-left cell is (row, column). */
    private RectF cell(int id, int row, int column) throws Exception {
        int[] box = box(id);
        RectF[][] rects = get("gameRects");
        // Offsets the top-left cell by half the box's height and width, using integer division. A
        // 3-row, 2-column piece at (2,1) gives rects[3][2].
        return rects[row + (box[2] - box[0] + 1) / 2][column + (box[3] - box[1] + 1) / 2];
    }

    private void drag(float fromX, float fromY, RectF to) {
        // Down at the start point, then a single move and the up at the target centre, 20 ms and
        // 40 ms later.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, to.centerX(), to.centerY(), 0));
    }

    /** Drags a piece from the strip onto its cells in the solution. */
    private void place(int id) throws Exception {
        int[] box = box(id);
        RectF slot = figure(id).getRectF();
        // The target puts the piece's top-left on its own top-left cell in the solution.
        drag(slot.centerX(), slot.centerY(), cell(id, box[0], box[1]));
    }

    private int filledCells() throws Exception {
        int filled = 0;
        for (GameCell[] row : this.<GameCell[][]>get("gameFiled")) {
            for (GameCell cell : row) {
                filled += cell.getState() == GameView.CELL_STATE_FILL ? 1 : 0;
            }
        }
        return filled;
    }

    private int pixel(RectF cell) {
        // A fresh bitmap is drawn on every call, so the sampled pixel shows the view's current
        // state.
        Bitmap bitmap = Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) cell.centerX(), (int) cell.centerY());
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) throws Exception {
        // Reads a private GameView field by its exact name, and a wrong name throws
        // NoSuchFieldException.
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(view);
    }

    @Test
    public void piecesDraggedOntoTheirCellsFillTheFieldAndWin() throws Exception {
        open(4, 3);
        for (int id = 1; id <= 6; id++) {
            // This is checked before each placement, so a win counted before the sixth piece fails
            // here.
            assertEquals("no win before the field is full", 0, wins);
            place(id);
            assertFalse("piece " + id + " left the strip", figure(id).isVisible());
        }
        assertEquals(1, wins);
        // After all six pieces are placed, level 4's solution fills 23 cells.
        assertEquals(23, filledCells());
    }

    @Test
    public void pieceDroppedWhereItDoesNotFitStaysInTheStrip() throws Exception {
        open(3, 3);
        // The L piece laid over the C piece's cells leaves the C no room anywhere on the field.
        drag(figure(1).getRectF().centerX(), figure(1).getRectF().centerY(), cell(1, 2, 1));
        // 4 filled cells are just the L piece's cells.
        assertEquals(4, filledCells());
        // Copied before the drop, so the comparison is against the slot as it was even if the
        // figure's rectangle object is changed.
        RectF slot = new RectF(figure(4).getRectF());
        place(4);
        assertTrue(figure(4).isVisible());
        assertEquals(slot, figure(4).getRectF());
        assertEquals(4, filledCells());

        // Taken up from the field and dropped on its own cells, the L makes room for the C.
        RectF[][] rects = get("gameRects");
        // Picks the L up by its cell at (2,1) and drops it with its top-left at (0,1).
        drag(rects[2][1].centerX(), rects[2][1].centerY(), cell(1, 0, 1));
        place(4);
        assertFalse(figure(4).isVisible());
        // Pieces 2 and 3 complete level 3, and the win arrives only with the last of them.
        place(2);
        assertEquals(0, wins);
        place(3);
        assertEquals(1, wins);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tutorialLevelShowsTheHandFromTheFirstPieceToItsCell() throws Exception {
        // Level 1 in mode 0 is the one that shows the tutorial hand.
        open(1, 0);
        RectF[][] rects = get("gameRects");
        assertNotNull(hand);
        assertEquals(figure(1).getRectF().centerX(), hand[0], 0.01);
        // The hand ends at the top-left corner of cell [7][1], not at its centre.
        assertEquals(rects[7][1].left, hand[2], 0.01);
        assertEquals(rects[7][1].top, hand[3], 0.01);
        // Native graphics mode gives real pixels, so a cell's colour is sampled before the first
        // step and again after it.
        int dimmed = pixel(rects[6][2]);
        place(1);
        assertNull("placing a piece hides the hand", hand);
        // Runs the posted messages so the view moves on to the second tutorial step before the
        // pixel is sampled again.
        ShadowLooper.idleMainLooper();
        assertNotEquals("the second step's cells are lit", dimmed, pixel(rects[6][2]));
        assertNull(DataManager.getInstance().getTutorialGameSteps(2));
        assertNull(DataManager.getInstance().getTutorialGameField(2));
    }

    @Test
    public void wonLevelIsSavedAndCountedPassed() {
        DataManager data = DataManager.getInstance();
        assertTrue(data.getPassedGames().isEmpty());
        // Saving the same pack and level twice must leave one row, not two.
        for (int i = 0; i < 2; i++) {
            ArcadeGame game = new ArcadeGame();
            game.levelNumber = 2;
            game.pack = 0;
            game.isCompleted = true;
            game.stars = 3;
            data.saveArcadeGame(game);
        }
        assertEquals("a replayed level replaces its row", 1, data.getPassedGames().size());
        List<Boolean> completed = new ArrayList<>();
        for (MapItem item : data.getMapLevels(0)) {
            completed.add(item.isCompleted());
        }
        // Pack 0's map has four levels, and only level 2 is completed. Packs 1 and -1 give empty
        // maps.
        assertEquals(List.of(false, true, false, false), completed);
        assertTrue(data.getMapLevels(1).isEmpty());
        assertTrue(data.getMapLevels(-1).isEmpty());
    }

    @Test
    public void mapOpensCompletedLevelsAndTheCurrentOneOnly() {
        ArcadeGame game = new ArcadeGame();
        game.levelNumber = 1;
        game.isCompleted = true;
        game.stars = 3;
        DataManager.getInstance().saveArcadeGame(game);
        List<MapItem> clicked = new ArrayList<>();
        RecyclerView map = new RecyclerView(host);
        // Four grid columns fit the whole map in one row, so every view holder exists after
        // layout.
        map.setLayoutManager(new GridLayoutManager(host, 4));
        map.setAdapter(new MapAdapter(DataManager.getInstance().getMapLevels(0), clicked::add));
        host.setContentView(map);
        ShadowLooper.idleMainLooper();

        // Level 1 is completed and level 2 is current, so both are enabled, while level 3 stays
        // locked.
        View current = map.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(map.findViewHolderForAdapterPosition(0).itemView.isEnabled());
        assertTrue(current.isEnabled());
        assertFalse(map.findViewHolderForAdapterPosition(2).itemView.isEnabled());
        assertEquals("2", ((TextView) current.findViewById(R.id.map_item_level_number)).getText().toString());
        // Clicking the current item hands its MapItem to the click callback.
        current.performClick();
        assertEquals(2, clicked.get(0).getLevel().getLevelNumber());
    }

    @Test
    public void winDialogNextReachesItsListener() {
        List<String> clicks = new ArrayList<>();
        // Win dialog for pack 0's level 2 with 3 stars; "map" is the label recorded for the
        // restart button.
        DialogWin dialog = new DialogWin(host, 3, DataManager.getInstance().getLevels(0).get(1), new DialogWin.WinDialogListener() {
            public void onRestartClick() { clicks.add("map"); }
            public void onNextClick() { clicks.add("next"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("Level 2", ((TextView) dialog.findViewById(R.id.win_level)).getText().toString());
        assertEquals(host.getString(R.string.win_message), ((TextView) dialog.findViewById(R.id.win_message)).getText().toString());
        // Next must call only onNextClick and then dismiss the dialog.
        dialog.findViewById(R.id.win_next_button).performClick();
        assertEquals(List.of("next"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nextLevelFollowsThePackAndEndsAfterItsLast() {
        List<LevelJson> levels = DataManager.getInstance().getLevels(0);
        assertEquals(2, DataManager.getInstance().getNextLevel(levels.get(0), 0).getLevelNumber());
        // The last level of a pack has no next level, so null is returned.
        assertNull(DataManager.getInstance().getNextLevel(levels.get(levels.size() - 1), 0));
    }
}
