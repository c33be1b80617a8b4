/*
 * Robolectric tests open the map chooser, follow the intents each screen starts into Blockform and
 * Plumber, and play levels by hints or by rotating pipes. They check saved progress, the level
 * number passed to the next screen, and the dialog shown after the last level. Each screen is
 * built from the intent its predecessor started, read with started(). tearDown closes AppDatabase
 * and clears the static singletons of AppDatabase and both DataManager classes, so the next test
 * builds them anew.
 */
package com.jalsario.smart.brain.games.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.ClassicGameActivity;
import com.jalsario.smart.brain.games.blockform.database.AppDatabase;
import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;
import com.jalsario.smart.brain.games.blockform.dialog.DialogGetBlock;
import com.jalsario.smart.brain.games.blockform.dialog.DialogWin;
import com.jalsario.smart.brain.games.plumber.activity.GameActivity;
import com.jalsario.smart.brain.games.plumber.activity.LevelsActivity;
import com.jalsario.smart.brain.games.plumber.dialog.DialogGetPipeline;
import com.jalsario.smart.brain.games.plumber.dialog.DialogLevelCompleted;
import com.jalsario.smart.brain.games.plumber.local.DataManager;
import com.jalsario.smart.brain.games.plumber.model.GameCell;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** Blockform and Plumber, opened from the map chooser's tiles, played as a player would. */
@RunWith(RobolectricTestRunner.class)
public class SubGamesTest {

    @Before
    public void setUp() {
        AppTestSupport.coldStart();
    }

    @After
    public void tearDown() {
        // Closed before its static field is cleared, so the open database is not left behind.
        AppDatabase.getInstance().close();
        AppTestSupport.clear(AppDatabase.class, "instance");
        AppTestSupport.clear(com.jalsario.smart.brain.games.blockform.DataManager.class, "sInstance");
        AppTestSupport.clear(DataManager.class, "sInstance");
        AppTestSupport.endProcess();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // idleFor(0) runs tasks already due without moving the clock.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        idle(0);
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Dialog shown() {
        // The latest dialog may have been dismissed; the assertion rejects that.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * getDeclaredField sees only fields declared on the given class, so the declaring class is
     * passed apart from the target.
     */
    private static Object get(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Hints lay out the pieces, largest first, until the field is full. */
    private static void solveWithHints(ClassicGameActivity game) {
        // Stops once a shown DialogWin appears; the cap of 10 hints ends the loop otherwise, and
        // the caller's assertion then fails.
        for (int hint = 0; hint < 10 && !(ShadowDialog.getLatestDialog() instanceof DialogWin
                && ShadowDialog.getLatestDialog().isShowing()); hint++) {
            click(game.findViewById(R.id.hint));
        }
    }

    @Test
    public void blockformPlaysTheCurrentLevelToItsWinThenTheNextAndOffersTheGameAfterTheLast() {
        com.jalsario.smart.brain.games.blockform.DataManager blocks = com.jalsario.smart.brain.games.blockform.DataManager.getInstance();
        // Levels 1 and 2 are saved as completed with 3 stars, so level 3 is the current one.
        for (int levelNumber = 1; levelNumber <= 2; levelNumber++) {
            ArcadeGame passed = new ArcadeGame();
            passed.levelNumber = levelNumber;
            passed.isCompleted = true;
            passed.stars = 3;
            blocks.saveArcadeGame(passed);
        }
        ChooseMapActivity chooser = open(ChooseMapActivity.class, new Intent());
        click(chooser.findViewById(R.id.block_button));
        Activity map = open(com.jalsario.smart.brain.games.blockform.MapActivity.class, started(chooser));
        RecyclerView levels = map.findViewById(R.id.map_recycler_view);
        // Row position 2 is level 3, sent as LEVEL = 3.
        click(levels.findViewHolderForAdapterPosition(2).itemView);
        Intent third = started(map);
        assertEquals(3, third.getIntExtra("LEVEL", 0));

        ClassicGameActivity game = open(ClassicGameActivity.class, third);
        // The pause button opens DialogSoundSettings; it is dismissed so the hint loop sees only a
        // win dialog.
        click(game.findViewById(R.id.classic_pause_button));
        assertTrue(shown() instanceof DialogSoundSettings);
        shown().dismiss();
        solveWithHints(game);
        assertTrue(shown() instanceof DialogWin);
        // Winning level 3 adds a third passed game to the two saved.
        assertEquals(3, blocks.getPassedGames().size());
        click(shown().findViewById(R.id.win_next_button));
        Intent fourth = started(game);
        assertEquals(4, fourth.getIntExtra("LEVEL", 0));

        ClassicGameActivity last = open(ClassicGameActivity.class, fourth);
        solveWithHints(last);
        click(shown().findViewById(R.id.win_next_button));
        // After level 4's win the next button shows DialogGetBlock rather than starting another
        // level.
        assertTrue(shown() instanceof DialogGetBlock);
    }

    /** Turns each pipe of the board, a tap at a time, until it lies as the level's solution. */
    private static void solve(GameActivity game) throws Exception {
        // mLevelStates holds the level, whose correct list gives each cell's target angle.
        GameLevel level = (GameLevel) get(game, GameActivity.class, "mLevelStates");
        Method find = GameActivity.class.getDeclaredMethod("findGameCellByCoords", int.class, int.class);
        find.setAccessible(true);
        for (GameCell correct : level.getCorrectList()) {
            GameCell cell = (GameCell) find.invoke(game, correct.getX(), correct.getY());
            // For cell types 3, 6 and 7 only the orientation counts: angle/90 mod 2, so 270
            // against 90 gives 3 % 2 = 1 and 1 % 2 = 1 and the loop stops; other types need the
            // exact angle.
            boolean byOrientation = cell.getCellType() == 3 || cell.getCellType() == 6 || cell.getCellType() == 7;
            while (byOrientation ? (cell.getAngle() / 90) % 2 != (correct.getAngle() / 90) % 2
                    : cell.getAngle() != correct.getAngle()) {
                long time = SystemClock.uptimeMillis();
                // Each ACTION_DOWN on the cell image is one tap; 400 ms of idling lets the turn
                // settle before the angle is read again.
                cell.getCellImage().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
                idle(400);
            }
        }
        // Gives delayed level-end work time to run before the test looks for the completion
        // dialog.
        idle(3000);
    }

    /**
     * Counts only direct children with the id, so a duplicate nested deeper is not seen.
     */
    private static int views(ViewGroup parent, int id) {
        int count = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            count += parent.getChildAt(i).getId() == id ? 1 : 0;
        }
        return count;
    }

    @Test
    public void plumberPlaysALevelByTurningItsPipesToItsStarsThenTheNextAndOffersTheGameAfterTheLast() throws Exception {
        ChooseMapActivity chooser = open(ChooseMapActivity.class, new Intent());
        click(chooser.findViewById(R.id.gray_button));
        LevelsActivity levels = open(LevelsActivity.class, started(chooser));
        RecyclerView list = levels.findViewById(R.id.map_container);
        // The tap goes to the cell background inside row 0, not to the row itself.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.level_item_cell_background));
        Intent first = started(levels);
        // Plumber passes the level number as a String extra.
        assertEquals("1", first.getStringExtra(GameActivity.PLAY_LEVEL_NUMBER));

        GameActivity game = open(GameActivity.class, first);
        solve(game);
        Dialog end = shown();
        assertTrue(end instanceof DialogLevelCompleted);
        // A level solved this way is stored with 3 stars under key "1".
        assertEquals(3, DataManager.getInstance().getGameLevelsMap(game).get("1").getStars());
        click(end.findViewById(R.id.plumber_completed_next));
        assertEquals("2", started(game).getStringExtra(GameActivity.PLAY_LEVEL_NUMBER));

        // The last level's number equals the map's size, and it is opened directly by intent.
        int lastLevel = DataManager.getInstance().getGameLevelsMap(game).size();
        GameActivity last = open(GameActivity.class, new Intent().putExtra(GameActivity.PLAY_LEVEL_NUMBER, String.valueOf(lastLevel)));
        solve(last);
        click(shown().findViewById(R.id.plumber_completed_next));
        assertTrue(shown() instanceof DialogGetPipeline);
    }

    // Rules of the sub-games that the runs above do not reach

    @Test
    public void aRestartRebuildsTheBoardWithOneSetOfSidePipes() {
        // Replay is clicked twice; the child count and a single copy of each side pipe and shadow
        // show that a rebuild does not stack views.
        GameActivity game = open(GameActivity.class, new Intent().putExtra(GameActivity.PLAY_LEVEL_NUMBER, "1"));
        ViewGroup board = game.findViewById(R.id.play_container);
        int children = board.getChildCount();
        click(game.findViewById(R.id.game_replay_button));
        click(game.findViewById(R.id.game_replay_button));
        assertEquals(children, board.getChildCount());
        for (int pipe : new int[]{R.id.game_left_pipe, R.id.game_right_pipe, R.id.game_left_pipe_shadow, R.id.game_right_pipe_shadow}) {
            assertEquals(1, views(board, pipe));
        }
    }

    @Test
    public void thePlumberLevelListOpensAtTheHighestStarredLevel() throws Exception {
        DataManager data = DataManager.getInstance();
        // Records progress for levels 1 to 11, so the list has a highest starred level to open at.
        for (int levelNumber = 1; levelNumber <= 11; levelNumber++) {
            data.updateProgress(levelNumber, 1, 10);
        }
        // Created, not yet laid out: the list still holds the position it was asked to scroll to.
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, new Intent()).create().get();
        // Built with create() only, the layout manager still holds the requested position: 11,
        // with a map of 12 levels.
        RecyclerView list = levels.findViewById(R.id.map_container);
        assertEquals(11, get(list.getLayoutManager(), LinearLayoutManager.class, "mPendingScrollPosition"));
        assertEquals(12, DataManager.getInstance().getGameLevelsMap(RuntimeEnvironment.getApplication()).size());
    }
}
