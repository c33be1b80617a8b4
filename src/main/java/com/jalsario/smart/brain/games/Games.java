/*
 * Keeps one lazily built registry of the app's mini-games, in three views filled together by add:
 * games by id, each game's category, and the games marked for sprint. A static table maps the same
 * id strings to the activity classes that play them. Every public start method ends in start,
 * which finds the activity for the game's id, writes all the run extras and launches it. A game
 * whose id has no activity entry is ignored without error, so adding a game needs both an add call
 * and an ACTIVITIES entry.
 */
package com.jalsario.smart.brain.games;

import android.app.Activity;
import android.content.Intent;

import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.games.Game14OrderActivity;
import com.jalsario.smart.brain.games.games.Game24FishesActivity;
import com.jalsario.smart.brain.games.games.Game25UniqueActivity;
import com.jalsario.smart.brain.games.games.Game26CafeActivity;
import com.jalsario.smart.brain.games.games.Game27LostActivity;
import com.jalsario.smart.brain.games.games.Game28FindMatchActivity;
import com.jalsario.smart.brain.games.games.Game29PercentsActivity;
import com.jalsario.smart.brain.games.games.Game30ScalesActivity;
import com.jalsario.smart.brain.games.games.Game31AliensActivity;
import com.jalsario.smart.brain.games.games.Game32WhichMost;
import com.jalsario.smart.brain.games.games.Game33MahjongActivity;
import com.jalsario.smart.brain.games.games.Game3HexagonsActivity;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.model.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the mini-games in the app and of their categories. A game's id is the number in
 * its class name; the level files name games by GameInfo.getName(). The start methods launch a
 * game's activity with the run it plays (extras read by Game1MemoryGridActivity).
 */
public class Games {
    /**
     * These keys are the only link between start and the activity that reads the extras, so
     * changing one string here changes what the launched game receives.
     */
    public static final String EXTRA_GAME_ID = "gameId";
    public static final String EXTRA_LEVEL_NUMBER = "levelNumber";
    public static final String EXTRA_BOOST = "boost";
    public static final String EXTRA_WORKOUT = "workout";
    public static final String EXTRA_SINGLE_GAME = "singleGame";
    public static final String EXTRA_STARTING_LEVEL = "startingLevel";
    public static final String EXTRA_TUTORIAL = "tutorial";
    public static final String EXTRA_TUTORIAL_ONLY = "tutorialOnly";
    public static final String EXTRA_GAME_ROUND = "gameRound";
    public static final String EXTRA_ROUND_SCORE = "roundScore";

    /**
     * Keyed by the same id strings as gamesById; the static block fills it before any Games
     * instance exists, so start works even before get() is called.
     */
    private static final Map<String, Class<? extends Activity>> ACTIVITIES = new HashMap<>();

    static {
        ACTIVITIES.put("3", Game3HexagonsActivity.class);
        ACTIVITIES.put("14", Game14OrderActivity.class);
        ACTIVITIES.put("24", Game24FishesActivity.class);
        ACTIVITIES.put("25", Game25UniqueActivity.class);
        ACTIVITIES.put("26", Game26CafeActivity.class);
        ACTIVITIES.put("27", Game27LostActivity.class);
        ACTIVITIES.put("28", Game28FindMatchActivity.class);
        ACTIVITIES.put("29", Game29PercentsActivity.class);
        ACTIVITIES.put("30", Game30ScalesActivity.class);
        ACTIVITIES.put("31", Game31AliensActivity.class);
        ACTIVITIES.put("32", Game32WhichMost.class);
        ACTIVITIES.put("33", Game33MahjongActivity.class);
    }

    /**
     * Built on the first get() call, and held for the life of the process.
     */
    private static Games instance;

    /**
     * LinkedHashMap keeps the order of the add calls (3, 14, 24 … 33), which is the order
     * getGameByName scans in.
     */
    private final Map<String, GameInfo> gamesById = new LinkedHashMap<>();
    /**
     * The keys are the very GameInfo objects stored in gamesById, so a GameInfo obtained from this
     * registry always finds its category here.
     */
    private final Map<GameInfo, CategoryInfo> categories = new LinkedHashMap<>();
    /**
     * Filled in add order; with the flags in the constructor it holds 8 games: Fishes, Unique,
     * Cafe, FindMatch, Percents, Scales, Aliens and WhichMost.
     */
    private final List<GameInfo> sprintGames = new ArrayList<>();

    public static Games get() {
        if (instance == null) {
            instance = new Games();
        }
        return instance;
    }

    /**
     * The categories are made first because each add call needs its category object; their ids run
     * "0" to "5".
     */
    private Games() {
        CategoryInfo memory = category("0", R.string.category_memory, R.color.category_memory);
        CategoryInfo attention = category("1", R.string.category_attention, R.color.category_attention);
        CategoryInfo speed = category("2", R.string.category_speed, R.color.category_speed);
        CategoryInfo problemSolving = category("3", R.string.category_problem_solving, R.color.category_problem_solving);
        // Flexibility has its own background and grid, the colours Scales and Which Most set in updateColors.
        CategoryInfo flexibility = new CategoryInfo("4", R.string.category_flexibility, R.color.category_flexibility,
                R.color.flexibility_background, R.color.category_flexibility, R.color.flexibility_background_grid);
        CategoryInfo imagination = category("5", R.string.category_imagination, R.color.category_imagination);

        add("3", "Hexagons", R.string.game_3, R.drawable.game_3, memory, false);
        add("14", "Order", R.string.game_14, R.drawable.game_14, attention, false);
        add("24", "Fishes", R.string.game_24, R.drawable.game_24, flexibility, true);
        add("25", "Unique", R.string.game_25, R.drawable.game_25, attention, true);
        add("26", "Cafe", R.string.game_26, R.drawable.game_26, problemSolving, true);
        add("27", "Lost", R.string.game_27, R.drawable.game_27, memory, false);
        add("28", "FindMatch", R.string.game_28, R.drawable.game_28, attention, true);
        add("29", "Percents", R.string.game_29, R.drawable.game_29, imagination, true);
        add("30", "Scales", R.string.game_30, R.drawable.game_30, flexibility, true);
        add("31", "Aliens", R.string.game_31, R.drawable.game_31, speed, true);
        add("32", "WhichMost", R.string.game_32, R.drawable.game_32, flexibility, true);
        add("33", "Mahjong", R.string.game_33, R.drawable.game_33, memory, false);
    }

    /**
     * The category colour serves both as the name colour and the grid colour, with the shared game
     * background and grid background; flexibility is built directly instead to use its own.
     */
    private static CategoryInfo category(String id, int nameResId, int colorResId) {
        return new CategoryInfo(id, nameResId, colorResId, R.color.game_background,
                colorResId, R.color.game_grid_background);
    }

    /**
     * A repeated id would replace the gamesById entry, but the earlier GameInfo would stay a key
     * in categories and could stay in sprintGames.
     */
    private void add(String id, String name, int nameRes, int imageRes, CategoryInfo category,
                     boolean sprint) {
        GameInfo gameInfo = new GameInfo(id, name, nameRes, imageRes);
        gamesById.put(id, gameInfo);
        categories.put(gameInfo, category);
        if (sprint) {
            sprintGames.add(gameInfo);
        }
    }

    /** Null when no game in the app has this id. */
    public GameInfo getGameBiId(String id) {
        // An exact string match on the id, so "3" finds Hexagons and "03" finds nothing.
        return gamesById.get(id);
    }

    /** Null when no game has this name. */
    public GameInfo getGameByName(String name) {
        // A linear, case-sensitive scan over the 12 games; the first with an equal name is
        // returned.
        for (GameInfo gameInfo : gamesById.values()) {
            if (gameInfo.getName().equals(name)) {
                return gameInfo;
            }
        }
        return null;
    }

    public CategoryInfo getCategoryInfo(GameInfo gameInfo) {
        return categories.get(gameInfo);
    }

    /**
     * The live map, not a copy: a caller that changes it changes the registry for everyone.
     */
    public Map<GameInfo, CategoryInfo> getCategories() {
        return categories;
    }

    /** A new list each call: callers remove games from it. */
    public List<GameInfo> getSprintGames() {
        return new ArrayList<>(sprintGames);
    }

    /**
     * Plays a map level (levelNumber), or a workout or free game when one of their flags is set.
     * A game whose tutorial was never shown starts with it. gameRound is -1 outside left-right
     * levels.
     */
    public static void startGame(Activity activity, int levelNumber, GameInfo gameInfo, boolean boost,
                                 boolean isWorkout, boolean isSingleGame, int gameRound, int roundScore) {
        // The shown-tutorial flag is stored by game name, not by id; a game whose tutorial was
        // already shown starts directly at its run.
        boolean tutorial = !LocalDataManager.getInstance().wasTutorialShowed(activity, gameInfo.getName());
        start(activity, levelNumber, gameInfo, boost, 0, isWorkout, isSingleGame, tutorial, false, gameRound, roundScore);
    }

    public static void startSingleGame(Activity activity, GameInfo gameInfo) {
        // A free game: level 0, no boost, not a workout, gameRound -1 as outside left-right
        // levels, and round score 0.
        startGame(activity, 0, gameInfo, false, false, true, -1, 0);
    }

    /**
     * Plays the game's tutorial, then the run only when playAfterTutorial is set; startingLevel 0
     * keeps the run's own.
     */
    public static void forceStartTutorial(Activity activity, int levelNumber, boolean boost, int startingLevel,
                                          boolean isWorkout, boolean isSingleGame, boolean playAfterTutorial,
                                          GameInfo gameInfo, int gameRound, int roundScore) {
        // The tutorial flag is set whatever was saved; tutorialOnly is the inverse of
        // playAfterTutorial, so false there ends the launch after the tutorial.
        start(activity, levelNumber, gameInfo, boost, startingLevel, isWorkout, isSingleGame, true,
                !playAfterTutorial, gameRound, roundScore);
    }

    private static void start(Activity activity, int levelNumber, GameInfo gameInfo, boolean boost, int startingLevel,
                              boolean isWorkout, boolean isSingleGame, boolean tutorial, boolean tutorialOnly,
                              int gameRound, int roundScore) {
        // gameInfo must be non-null, since its id is read at once; an id without an activity
        // returns here and nothing starts.
        Class<? extends Activity> gameActivity = ACTIVITIES.get(gameInfo.getId());
        if (gameActivity == null) {
            return;
        }
        // Every extra is written, even zeros and false, so a game launched through this path never
        // finds one of these keys absent.
        Intent intent = new Intent(activity, gameActivity);
        intent.putExtra(EXTRA_GAME_ID, gameInfo.getId());
        intent.putExtra(EXTRA_LEVEL_NUMBER, levelNumber);
        intent.putExtra(EXTRA_BOOST, boost);
        intent.putExtra(EXTRA_STARTING_LEVEL, startingLevel);
        intent.putExtra(EXTRA_WORKOUT, isWorkout);
        intent.putExtra(EXTRA_SINGLE_GAME, isSingleGame);
        intent.putExtra(EXTRA_TUTORIAL, tutorial);
        intent.putExtra(EXTRA_TUTORIAL_ONLY, tutorialOnly);
        intent.putExtra(EXTRA_GAME_ROUND, gameRound);
        intent.putExtra(EXTRA_ROUND_SCORE, roundScore);
        activity.startActivity(intent);
    }
}
