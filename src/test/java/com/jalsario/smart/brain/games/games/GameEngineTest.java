/*
 * Plays the main memory games end to end. The host activity starts a game through Games, and the
 * requested intent is built into a real Game1MemoryGridActivity. play answers each level by
 * reading the grid's private answer fields and dispatching taps or a fling, while fixed looper
 * delays step through the game's timed phases. The tests cover free-game scoring and the kept best
 * result, boosted map levels and their stars, running out of lives, skipping, the first-start
 * tutorial, how often interstitials appear, and the pause clock. Marking a game's tutorial as seen
 * lets a test start on its real levels.
 */
package com.jalsario.smart.brain.games.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.local.model.LocalSoloGame;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.jalsario.smart.brain.games.smart.DialogLevelCompleted;
import com.jalsario.smart.brain.games.ui.ElementGame14;
import com.jalsario.smart.brain.games.ui.Game14Grid;
import com.jalsario.smart.brain.games.ui.Game15Grid;
import com.jalsario.smart.brain.games.ui.Game24Grid;
import com.jalsario.smart.brain.games.ui.hex.HexView;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
    private Activity host;

    @Before
    public void setUp() {
        AppTestSupport.coldStart();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    /** The game activity the host was asked to start, created as Android would. */
    private Game1MemoryGridActivity started() throws Exception {
        // Takes the last intent the host asked to start and builds that class with it, so the
        // extras reach the game.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (Game1MemoryGridActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    private GameInfo seenTutorial(String id) {
        GameInfo gameInfo = Games.get().getGameBiId(id);
        LocalDataManager.getInstance().setShowTutorial(host, gameInfo.getName());
        return gameInfo;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every delayed message that falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Invokes the first declared method with that name, whatever its parameters. Inherited
        // methods are not searched.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void fling(View view, Game15Grid.Side side) {
        // Moves 300 px along one axis from (400,400), with one midway move, and 0 along the other.
        float dx = side == Game15Grid.Side.LEFT ? -300 : side == Game15Grid.Side.RIGHT ? 300 : 0;
        float dy = side == Game15Grid.Side.UP ? -300 : side == Game15Grid.Side.DOWN ? 300 : 0;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    /** Waits for the level's play phase, then answers it right (win) or wrong, as a player would. */
    private static void play(Game1MemoryGridActivity game, boolean win) throws Exception {
        idle(3100);
        if (game.grid instanceof HexView) {
            HexView hex = (HexView) game.grid;
            Set<Integer> winCells = get(hex, "winCells");
            int[] states = get(hex, "states");
            for (int cell = 0; cell < states.length; cell++) {
                // On a win every cell in winCells is tapped. On a loss the first cell outside
                // winCells is tapped and the loop stops.
                if (winCells.contains(cell) == win) {
                    // The tap point comes from the view's own private radius and centre methods,
                    // so it matches where the cell is drawn.
                    float radius = (float) call(hex, "radius");
                    tap(hex, (float) call(hex, "centerX", cell, radius), (float) call(hex, "centerY", cell, radius));
                    if (!win) {
                        break;
                    }
                }
            }
        } else if (game.grid instanceof Game14Grid) {
            Game14Grid board = (Game14Grid) game.grid;
            List<ElementGame14> elements = get(board, "elements");
            List<Pair<Integer, Integer>> positions = get(board, "positions");
            // Repeats Game14Grid's layout arithmetic. For a 500x700 board, dimen is min(98.81,
            // 99.15) = 98.81 and divider is 0.99, so the grid fills 500 px and the first centre is
            // at x = 0.99 + 49.41 = 50.40.
            float dimen = Math.min(board.getWidth() / 5.06f, board.getHeight() / 7.06f);
            float divider = dimen * 0.01f;
            float left = (board.getWidth() - (5 * dimen + 6 * divider)) / 2f + divider + dimen / 2;
            float top = (board.getHeight() - (7 * dimen + 8 * divider)) / 2f + divider + dimen / 2;
            // A win taps the elements in order 0 up to size-1. A loss taps only the order-1
            // elements, skipping order 0.
            for (int order = win ? 0 : 1; order < (win ? elements.size() : 2); order++) {
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).order == order) {
                        Pair<Integer, Integer> cell = positions.get(i);
                        tap(board, left + cell.first * (dimen + divider), top + cell.second * (dimen + divider));
                    }
                }
            }
        } else {
            Game15Grid.Side correct = get(game.grid, "correctSide");
            // The wrong side is UP, or DOWN when UP is the correct one.
            Game15Grid.Side wrong = correct == Game15Grid.Side.UP ? Game15Grid.Side.DOWN : Game15Grid.Side.UP;
            fling((Game24Grid) game.grid, win ? correct : wrong);
        }
    }

    private static void loseAllLives(Game1MemoryGridActivity game) throws Exception {
        // Gives maxFails + 1 wrong answers, waiting 1100 ms after each so the next level or the
        // result can come up.
        for (int life = 0; life <= game.maxFails; life++) {
            play(game, false);
            idle(1100);
        }
    }

    private static Dialog result() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogLevelCompleted);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void freeGamesWinALevelThenLoseTheirLivesAndKeepTheBest() throws Exception {
        for (String id : new String[]{"3", "14", "24"}) {
            GameInfo gameInfo = seenTutorial(id);
            Games.startSingleGame(host, gameInfo);
            Game1MemoryGridActivity game = started();
            // The score for level 1, read before playing, is what a single won level must add.
            int levelScore = LocalDataManager.getInstance().getLevelScore(1, gameInfo);

            play(game, true);
            assertEquals(id, levelScore, game.userScore);
            // 600 ms of looper time lets the game move on to level 2.
            idle(600);
            assertEquals(id, 2, game.progression.getLevelNumber());

            loseAllLives(game);
            result();
            LocalSoloGame best = LocalDataManager.getInstance().getSoloGame(gameInfo);
            // After losing all lives, the best result still keeps the first level's score and the
            // level it reached, 2.
            assertEquals(id, levelScore, best.score);
            assertEquals(id, 2, best.levelNumber);
        }
    }

    /** The blue map's level of this game: Hexagons and Order are type 1, levels 1 to 3. */
    private Game1MemoryGridActivity startMapLevel(String id, boolean boost) throws Exception {
        GameInfo gameInfo = seenTutorial(id);
        for (LevelItem item : LocalDataManager.getInstance().getSimpleGames(host)) {
            if (item.getName().equals(gameInfo.getName())) {
                Games.startGame(host, item.getLevelNumber(), gameInfo, boost, false, false, -1, 0);
                return started();
            }
        }
        throw new AssertionError(id);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_end_game_message_text_view)).getText().toString();
    }

    @Test
    public void boostedMapLevelScoresDoubleAndGetsItsStars() throws Exception {
        Game1MemoryGridActivity game = startMapLevel("3", true);
        assertEquals(3, game.goalLevel);
        play(game, true);
        idle(600);
        play(game, true);
        idle(600);
        // Two won levels, boosted, score 6 and then 8.
        assertEquals(6 + 8, game.userScore);
        loseAllLives(game);

        assertEquals(host.getString(R.string.win_message), message(result()));
        LevelItem level = LocalDataManager.getInstance().getGame(host, game.levelItem.getLevelNumber());
        assertEquals("28 of the goal 6 + 8 + 10 = 24", 3, level.getStars());
        // The stored total is the run's 14 doubled.
        assertEquals(28, LocalDataManager.getInstance().getTotalSCore(host));
    }

    @Test
    public void runningOutOfLivesEndsTheRunWithTheFailResult() throws Exception {
        Game1MemoryGridActivity game = startMapLevel("14", false);
        loseAllLives(game);

        Dialog dialog = result();
        assertEquals(host.getString(R.string.fail_message), message(dialog));
        // A failed map level offers the skip option.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_end_level_skip_container).getVisibility());
        assertEquals(0, LocalDataManager.getInstance().getGame(host, game.levelItem.getLevelNumber()).getStars());
    }

    @Test
    public void skippingAFailedLevelCostsFourGemsAndMarksItSkipped() throws Exception {
        Game1MemoryGridActivity game = startMapLevel("14", false);
        loseAllLives(game);
        int gems = LocalDataManager.getInstance().getGemsCount();

        result().findViewById(R.id.dialog_end_level_skip_button).performClick();
        // Skipping costs 4 gems from whatever the count was after the run.
        assertEquals(gems - 4, LocalDataManager.getInstance().getGemsCount());
        assertTrue(LocalDataManager.getInstance().getGame(host, game.levelItem.getLevelNumber()).isSkipped());
        // Skipping also finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aFirstStartPlaysThePracticeLevelAndTheStartDialogsTutorialEndsThere() throws Exception {
        GameInfo hexagons = Games.get().getGameBiId("3");
        Games.startSingleGame(host, hexagons);
        Game1MemoryGridActivity game = started();
        // On a first start the hint overlay is showing, and clicking it dismisses it before the
        // practice level.
        assertEquals(View.VISIBLE, game.mHintDim.getVisibility());
        game.mHintDim.performClick();
        play(game, true);
        idle(600);
        assertTrue(LocalDataManager.getInstance().wasTutorialShowed(host, hexagons.getName()));
        // After the practice level the free game starts fresh, at score 0 and level 1, with the
        // activity still running.
        assertEquals("the free game itself starts", 0, game.userScore);
        assertEquals(1, game.progression.getLevelNumber());
        assertFalse(game.isFinishing());

        // A tutorial started through forceStartTutorial finishes its activity once its level is
        // won.
        Games.forceStartTutorial(host, 1, false, 0, false, false, false, hexagons, -1, 0);
        Game1MemoryGridActivity tutorial = started();
        tutorial.mHintDim.performClick();
        play(tutorial, true);
        idle(600);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void everyThirdFinishedGameShowsAnInterstitialUnlessAdsAreRemoved() throws Exception {
        // Set before any run; the interstitial counts below assume this user type.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD);
        Games.startSingleGame(host, seenTutorial("24"));
        Game1MemoryGridActivity game = started();
        for (int run = 1; run <= 3; run++) {
            loseAllLives(game);
            // run / 3 in integer division gives 0, 0, 1, so the single log entry must appear only
            // after the third finished game.
            assertEquals("run " + run, run / 3, ShadowLog.getLogsForTag("InterstitialAd").size());
            result().findViewById(R.id.dialog_next_game_button).performClick();
        }
        // With ads removed, three more runs, which would include the sixth, add no entry, so the
        // count stays at 1.
        LocalDataManager.getInstance().getLocalUser().adsRemoved = true;
        for (int run = 4; run <= 6; run++) {
            loseAllLives(game);
            result().findViewById(R.id.dialog_next_game_button).performClick();
        }
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void pausedTimeIsKeptOutOfTheClockAndRetryStartsTheRunAgain() throws Exception {
        Games.startSingleGame(host, seenTutorial("24"));
        Game1MemoryGridActivity game = started();
        play(game, true);
        game.mPauseBtn.performClick();
        assertEquals(View.VISIBLE, game.mPausePanel.getVisibility());
        // Only 10 ms of looper time passes but 50 ms of real time, so a pausedDuration of at least
        // 50 shows the pause is measured on the wall clock.
        idle(10);
        Thread.sleep(50);
        game.findViewById(R.id.game_pause_resume).performClick();
        assertTrue("the games' clocks read the wall clock", game.pausedDuration >= 50);
        assertEquals(0, game.pausedTime);

        idle(100);
        game.mPauseBtn.performClick();
        idle(100);
        // Retry from the pause panel starts the run again: the panel is gone, pausedDuration is 0,
        // the score is 0 and the level is back to 1.
        game.findViewById(R.id.game_pause_retry).performClick();
        idle(100);
        assertEquals(View.GONE, game.mPausePanel.getVisibility());
        assertEquals(0, game.pausedDuration);
        assertEquals(0, game.userScore);
        assertEquals(1, game.progression.getLevelNumber());
    }
}
