package com.jalsario.smart.brain.games.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalSoloGame;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.jalsario.smart.brain.games.smart.DialogLevelCompleted;
import com.jalsario.smart.brain.games.ui.Game25Grid;
import com.jalsario.smart.brain.games.ui.Game26Grid;
import com.jalsario.smart.brain.games.ui.Game27Grid;
import com.jalsario.smart.brain.games.ui.Game28Grid;
import com.jalsario.smart.brain.games.ui.Game29Grid;
import com.jalsario.smart.brain.games.ui.Game30Grid;
import com.jalsario.smart.brain.games.ui.Game31Grid;
import com.jalsario.smart.brain.games.ui.Game32Grid;
import com.jalsario.smart.brain.games.ui.Game33Grid;
import com.jalsario.smart.brain.games.ui.Planet;
import com.jalsario.smart.brain.games.ui.ScalesWeight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** Games 25 to 33 played as the app starts them, through their grids' views. */
@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.coldStart();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ((Random) field(GameRandom.class, "random").get(null)).setSeed(25);
    }

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    /** The free game of this id, started from the host as the all-games list does. */
    private Game1MemoryGridActivity start(String id) throws Exception {
        GameInfo gameInfo = Games.get().getGameBiId(id);
        LocalDataManager.getInstance().setShowTutorial(host, gameInfo.getName());
        Games.startSingleGame(host, gameInfo);
        return started();
    }

    /** The game activity the host was asked to start, created as Android would. */
    private Game1MemoryGridActivity started() throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Game1MemoryGridActivity game = (Game1MemoryGridActivity) Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return game;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object target, String name) throws Exception {
        return (T) field(target.getClass(), name).get(target);
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on a view with a click listener (ButterKnife's ignores a second click in the same frame). */
    private static void click(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The centre of cell (x, y) of a board drawn with a gap of 0.15 cells, as Game25Grid and Game28Grid draw. */
    private static void tapBoardCell(View board, int columns, int rows, int x, int y) {
        float cell = Math.min(board.getWidth() / (columns + (columns + 1) * 0.15f), board.getHeight() / (rows + (rows + 1) * 0.15f));
        float gap = cell * 0.15f;
        float left = (board.getWidth() - (columns * cell + gap * (columns + 1))) / 2 + gap;
        float top = (board.getHeight() - (rows * cell + gap * (rows + 1))) / 2 + gap;
        tap(board, left + x * (cell + gap) + cell / 2, top + y * (cell + gap) + cell / 2);
    }

    /** Answers the current level right (win) or wrong through the grid's views. */
    private static void play(Game1MemoryGridActivity game, boolean win) throws Exception {
        Object grid = game.grid;
        if (grid instanceof Game25Grid) {
            int columns = get(grid, "columnCount"), rows = get(grid, "rowCount");
            int x = get(grid, "correctX"), y = get(grid, "correctY");
            tapBoardCell((View) grid, columns, rows, win ? x : (x + 1) % columns, y);
        } else if (grid instanceof Game26Grid) {
            // the amount paid with the fewest coins and notes, or a $100 note over it
            int left = win ? get(grid, "goalMoney") : 10000;
            int[] values = {10000, 5000, 2000, 1000, 500, 200, 100, 50, 25};
            String[] views = {"dollar100", "dollar50", "dollar20", "dollar10", "dollar5", "dollar2", "dollar1", "cent50", "cent25"};
            for (int i = 0; i < values.length; i++) {
                for (; left >= values[i]; left -= values[i]) {
                    click(get(grid, views[i]));
                }
            }
        } else if (grid instanceof Game27Grid) {
            // the figures slide down the tube, then the options come: pick the lost ones or a decoy
            idle(3500);
            View options = get(grid, "guessElementsView");
            List<?> elements = get(options, "elements");
            Set<?> lost = get(options, "correctElements");
            int n = elements.size();
            float cell = Math.min(options.getWidth() / (n + (n + 1) * 0.01f), options.getHeight() / 1.02f);
            float left = (options.getWidth() - cell * n - cell * 0.01f * (n + 1)) / 2 + cell * 0.01f;
            for (int i = 0; i < n; i++) {
                if (lost.contains(elements.get(i)) == win) {
                    tap(options, left + i * cell * 1.01f + cell / 2, options.getHeight() / 2f);
                    if (!win) {
                        break;
                    }
                }
            }
        } else if (grid instanceof Game28Grid) {
            tapMatch((Game28Grid) grid, win, false);
        } else if (grid instanceof Game29Grid) {
            View right = get(grid, "mSuccessCell");
            View other = get(grid, right == get(grid, "mPart1") ? "mPart2" : "mPart1");
            click(win ? right : other);
        } else if (grid instanceof Game30Grid) {
            // two weights that make the goal, or weights in an order that passes it without making it
            int goal = get(grid, "goalWeight");
            List<ScalesWeight> weights = shownWeights(grid);
            List<ScalesWeight> chosen = win ? balance(weights, goal) : overweight(weights, 0, goal);
            assertTrue("weights past " + goal, chosen != null);
            for (ScalesWeight weight : chosen) {
                click(weight);
            }
            idle(win ? 0 : 700);
        } else if (grid instanceof Game31Grid) {
            flingAlien((Game31Grid) grid, win);
        } else if (grid instanceof Game32Grid) {
            Game32WhichMost.WhichMostGameInfo info = get(grid, "mGameInfo");
            Game32WhichMost.ColorType most = info.getWinnerGroup().getColorType();
            for (Game32WhichMost.ColorGroup group : info.getGroupList()) {
                if ((group.getColorType() == most) == win) {
                    String colour = group.getColorType().name();
                    click(get(grid, "m" + colour.charAt(0) + colour.substring(1).toLowerCase() + "Button"));
                    idle(200);
                    return;
                }
            }
        }
    }

    /** Flings the front alien down toward the planet of its colour, or toward another planet. */
    private static void flingAlien(Game31Grid grid, boolean win) throws Exception {
        List<Integer> queue = get(grid, "selectedAliens");
        String alien = grid.getResources().getResourceEntryName(queue.get(queue.size() - 1));
        List<ImageView> planets = new ArrayList<>();
        for (ImageView planet : MiniGamesTest.<List<ImageView>>get(grid, "planetsViews")) {
            if (planet.isShown()) {
                planets.add(planet);
            }
        }
        for (int i = 0; i < planets.size(); i++) {
            String colour = ((Planet) planets.get(i).getTag()).getColor().name().toLowerCase();
            if (alien.contains("alien_" + colour) == win) {
                // the planets share the lower half-circle of directions in their order, left to right
                double angle = Math.toRadians(-180 + (i + 0.5) * 180 / planets.size());
                float x = grid.getWidth() / 2f, y = grid.getHeight() / 4f;
                float dx = (float) (300 * Math.cos(angle)), dy = (float) (-300 * Math.sin(angle));
                long time = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
                idle(300);
                return;
            }
        }
    }

    private static List<ScalesWeight> shownWeights(Object grid) throws Exception {
        List<ScalesWeight> weights = new ArrayList<>();
        for (ScalesWeight weight : MiniGamesTest.<List<ScalesWeight>>get(grid, "mWeightList")) {
            if (weight.isShown()) {
                weights.add(weight);
            }
        }
        return weights;
    }

    private static List<ScalesWeight> balance(List<ScalesWeight> weights, int goal) {
        for (ScalesWeight first : weights) {
            for (ScalesWeight second : weights) {
                if (first != second && first.getWeightAmount() + second.getWeightAmount() == goal) {
                    return Arrays.asList(first, second);
                }
            }
        }
        throw new AssertionError("no two weights make " + goal);
    }

    private static List<ScalesWeight> overweight(List<ScalesWeight> left, int sum, int goal) {
        for (ScalesWeight weight : left) {
            int total = sum + weight.getWeightAmount();
            List<ScalesWeight> rest = new ArrayList<>(left);
            rest.remove(weight);
            List<ScalesWeight> order = total > goal ? new ArrayList<ScalesWeight>() : total < goal ? overweight(rest, total, goal) : null;
            if (order != null) {
                order.add(0, weight);
                return order;
            }
        }
        return null;
    }

    /** Taps both copies of the repeated element (or the first copy twice), or another element. */
    private static void tapMatch(Game28Grid grid, boolean win, boolean sameCopyTwice) throws Exception {
        List<List<?>> board = get(grid, "elements");
        Object pair = get(grid, "selectedElement");
        for (int x = 0; x < board.size(); x++) {
            for (int y = 0; y < board.get(x).size(); y++) {
                Object element = board.get(x).get(y);
                if (element != null && pair.equals(element) == win) {
                    tapBoardCell(grid, board.size(), board.get(x).size(), x, y);
                    if (sameCopyTwice) {
                        tapBoardCell(grid, board.size(), board.get(x).size(), x, y);
                    }
                    if (!win || sameCopyTwice) {
                        return;
                    }
                }
            }
        }
    }

    /** Turns up two cards that match, or two that do not, once the board's faces have been shown. */
    private static void flipCards(Game1MemoryGridActivity game, boolean match) throws Exception {
        List<ImageView> cards = get(game.grid, "mCards");
        if (!cards.get(0).isEnabled()) {
            idle(cards.size() * 100 + 4500);
        }
        for (ImageView first : cards) {
            for (ImageView second : cards) {
                if (first != second && first.isShown() && second.isShown() && first.getTag().equals(second.getTag()) == match) {
                    click(first);
                    click(second);
                    idle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("no two cards to turn");
    }

    /** Turns up cards that differ until Mahjong's turns and lives are gone and the result shows. */
    private static void missUntilTheRunEnds(Game1MemoryGridActivity game) throws Exception {
        for (int miss = 0; !(ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted); miss++) {
            assertTrue("10 turns, then the lives", miss < 10);
            flipCards(game, false);
        }
    }

    /** Wins the first level, then misses until the lives are gone; the run's best is stored. */
    private void winOnceThenLoseTheRun(String id) throws Exception {
        winOnceThenLoseTheRun(id, 2);
    }

    private void winOnceThenLoseTheRun(String id, int bestLevel) throws Exception {
        Game1MemoryGridActivity game = start(id);
        GameInfo gameInfo = game.gameInfo;
        play(game, true);
        idle(1200);
        assertEquals(id, LocalDataManager.getInstance().getLevelScore(1, gameInfo), game.userScore);
        assertEquals(id, 2, game.progression.getLevelNumber());
        for (int life = 0; life <= game.maxFails; life++) {
            assertFalse(id, ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted);
            play(game, false);
            idle(1100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(id, dialog instanceof DialogLevelCompleted && dialog.isShowing());
        LocalSoloGame best = LocalDataManager.getInstance().getSoloGame(gameInfo);
        assertEquals(id, game.userScore, best.score);
        assertEquals(id, bestLevel, best.levelNumber);
    }

    // One run of each game: a level won, then the lives lost, and the result stored.

    @Test
    public void uniqueFindsTheOddGlyph() throws Exception {
        winOnceThenLoseTheRun("25");
    }

    @Test
    public void cafePaysTheAmountExactly() throws Exception {
        winOnceThenLoseTheRun("26");
    }

    @Test
    public void lostPicksTheMissingFigures() throws Exception {
        winOnceThenLoseTheRun("27");
    }

    @Test
    public void findMatchTapsTheRepeatedElement() throws Exception {
        winOnceThenLoseTheRun("28");
    }

    @Test
    public void percentsTapsTheQuarter() throws Exception {
        winOnceThenLoseTheRun("29");
    }

    @Test
    public void scalesBalanceTheGoalWithTwoWeights() throws Exception {
        winOnceThenLoseTheRun("30");
    }

    /** Every fling, right or wrong, moves Aliens on a level. */
    @Test
    public void aliensGoToThePlanetOfTheirColour() throws Exception {
        winOnceThenLoseTheRun("31", 5);
    }

    @Test
    public void whichMostTapsTheColourWithTheMostCells() throws Exception {
        winOnceThenLoseTheRun("32");
    }

    /** Mahjong's level is its board: cleared, the next board comes; too many misses end the run. */
    @Test
    public void mahjongFindsThePairsWithinTheTurns() throws Exception {
        Game1MemoryGridActivity game = start("33");
        int pairScore = LocalDataManager.getInstance().getLevelScore(1, game.gameInfo);
        for (int pairs = 0; pairs < 3; pairs++) {
            flipCards(game, true);
        }
        assertEquals(3 * pairScore, game.userScore);
        assertEquals(2, game.levelItem.getLevel());
        missUntilTheRunEnds(game);
        LocalSoloGame best = LocalDataManager.getInstance().getSoloGame(game.gameInfo);
        assertEquals(3 * pairScore, best.score);
        assertEquals(2, best.levelNumber);
    }

    // Rules of single games that the runs above do not reach.

    /** Mahjong's first free game is its tutorial: a cleared board ends it, and the real run's result is stored. */
    @Test
    public void mahjongsTutorialEndsOnAClearedBoardAndTheRunFollows() throws Exception {
        GameInfo mahjong = Games.get().getGameBiId("33");
        Games.startSingleGame(host, mahjong);
        Game1MemoryGridActivity game = started();
        click(game.mHintDim);
        for (int pairs = 0; pairs < 3; pairs++) {
            flipCards(game, true);
        }
        idle(300);
        assertTrue(LocalDataManager.getInstance().wasTutorialShowed(host, mahjong.getName()));
        assertEquals(1, game.levelItem.getLevel());
        assertEquals(0, game.userScore);
        flipCards(game, true);
        missUntilTheRunEnds(game);
        assertEquals(LocalDataManager.getInstance().getLevelScore(1, mahjong), LocalDataManager.getInstance().getSoloGame(mahjong).score);
    }

    /** A pair just matched, tapped again before it fades, counts once and leaves the board unfinished. */
    @Test
    public void mahjongsMatchedPairTakesNoSecondTap() throws Exception {
        Game1MemoryGridActivity game = start("33");
        int pairScore = LocalDataManager.getInstance().getLevelScore(1, game.gameInfo);
        List<ImageView> cards = get(game.grid, "mCards");
        idle(cards.size() * 100 + 4500);
        ImageView first = cards.get(0);
        ImageView second = null;
        for (ImageView card : cards) {
            if (card != first && card.getTag().equals(first.getTag())) {
                second = card;
            }
        }
        click(first);
        click(second);
        idle(400);
        tap(first, 1, 1);
        tap(second, 1, 1);
        idle(1500);
        assertEquals(pairScore, game.userScore);
        assertEquals(1, game.levelItem.getLevel());
    }

    /** The copy already marked, tapped again, is no match: the run stays on level 1 until the other copy. */
    @Test
    public void findMatchWantsTheOtherCopy() throws Exception {
        Game1MemoryGridActivity game = start("28");
        tapMatch((Game28Grid) game.grid, true, true);
        idle(1000);
        assertEquals(1, game.progression.getLevelNumber());
        assertEquals(0, game.userScore);
        play(game, true);
        idle(1000);
        assertEquals(2, game.progression.getLevelNumber());
    }

    /** Levels are won until four light weights stay under the goal; each of five chosen lands in its slot. */
    @Test
    public void scalesFifthWeightLandsInTheFifthSlot() throws Exception {
        Game1MemoryGridActivity game = start("30");
        List<ScalesWeight> weights;
        while (true) {
            weights = shownWeights(game.grid);
            weights.sort((a, b) -> a.getWeightAmount() - b.getWeightAmount());
            int four = 0;
            for (int i = 0; i < 4 && i < weights.size(); i++) {
                four += weights.get(i).getWeightAmount();
            }
            if (weights.size() >= 5 && four < (int) get(game.grid, "goalWeight")) {
                break;
            }
            play(game, true);
            idle(1200);
        }
        for (int i = 0; i < 5; i++) {
            click(weights.get(i));
            idle(i == 4 ? 500 : 50);
        }
        List<ScalesWeight> slots = get(game.grid, "mSmallWeightList");
        for (int i = 0; i < 5; i++) {
            assertTrue("slot " + i, slots.get(i).isShown());
            assertEquals("slot " + i, weights.get(i).getWeightAmount(), slots.get(i).getWeightAmount());
        }
    }

    /** The board is full from level 26; the levels after it still place their pair and go on. */
    @Test
    public void findMatchGoesOnWithAFullBoard() throws Exception {
        Game1MemoryGridActivity game = start("28");
        while (game.progression.getLevelNumber() < 28) {
            play(game, true);
            idle(400);
        }
        int filled = 0;
        for (List<?> column : MiniGamesTest.<List<List<?>>>get(game.grid, "elements")) {
            for (Object element : column) {
                filled += element == null ? 0 : 1;
            }
        }
        assertEquals(35, filled);
        play(game, true);
        idle(400);
        assertEquals(29, game.progression.getLevelNumber());
    }

    /** A run with the goal 5 ends after its fifth round, though level 6 brings the third planet. */
    @Test
    public void aliensWithTheGoalFiveEndAfterFiveRounds() throws Exception {
        Game1MemoryGridActivity game = start("31");
        game.goalLevel = 5; // the level files aim Aliens at 6 and up
        for (int round = 1; round <= 5; round++) {
            assertFalse("round " + round, ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted);
            play(game, true);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted);
        assertEquals(6, LocalDataManager.getInstance().getSoloGame(game.gameInfo).levelNumber);
    }

    /**
     * Cafe's grid reports every tap past the amount as a miss. Two before the level starts again
     * bank the time left once (the games count it on the wall clock), and the run goes on.
     */
    @Test
    public void cafeBanksTheTimeLeftOnceForTwoMisses() throws Exception {
        Game1MemoryGridActivity game = start("26");
        play(game, true);
        idle(1200);
        click(get(game.grid, "dollar100"));
        click(get(game.grid, "dollar100"));
        idle(1100);
        long left = get(game, "gameTime");
        assertTrue(left + " of 60000 ms left", left > 50000 && left < 60000);
        play(game, true);
        idle(1200);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted);
        assertEquals(3, game.progression.getLevelNumber());
    }

    /** Scales and Which Most are flexibility games, as their colours say. */
    @Test
    public void scalesAndWhichMostAreInTheFlexibilityCategory() {
        Games games = Games.get();
        assertEquals("4", games.getCategoryInfo(games.getGameBiId("30")).getId());
        assertEquals("4", games.getCategoryInfo(games.getGameBiId("32")).getId());
    }

    /** Flexibility's own colours: Fishes, Scales and Which Most look the same whichever ran first; Cafe keeps its own. */
    @Test
    public void flexibilityGamesShowTheirCategoryBackgroundWhicheverRanFirst() throws Exception {
        for (String id : new String[]{"24", "32", "30", "26", "24"}) {
            Game1MemoryGridActivity game = start(id);
            int expected = game.getColor(id.equals("26") ? R.color.game_background : R.color.flexibility_background);
            assertEquals(id, expected, ((ColorDrawable) game.foreground.getBackground()).getColor());
        }
    }
}
