package com.jalsario.smart.brain.games;

import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.model.GameInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the mini-games in the app and of their categories. A game's id is the number in
 * its class name; the level files name games by GameInfo.getName().
 */
public class Games {
    private static Games instance;

    private final Map<String, GameInfo> gamesById = new LinkedHashMap<>();
    private final Map<GameInfo, CategoryInfo> categories = new LinkedHashMap<>();
    private final List<GameInfo> sprintGames = new ArrayList<>();

    public static Games get() {
        if (instance == null) {
            instance = new Games();
        }
        return instance;
    }

    private Games() {
        CategoryInfo memory = category("0", R.string.category_memory, R.color.category_memory);
        CategoryInfo attention = category("1", R.string.category_attention, R.color.category_attention);
        CategoryInfo speed = category("2", R.string.category_speed, R.color.category_speed);
        CategoryInfo problemSolving = category("3", R.string.category_problem_solving, R.color.category_problem_solving);
        CategoryInfo flexibility = category("4", R.string.category_flexibility, R.color.category_flexibility);
        CategoryInfo imagination = category("5", R.string.category_imagination, R.color.category_imagination);

        add("3", "Hexagons", R.string.game_3, R.drawable.game_3, memory, false);
        add("14", "Order", R.string.game_14, R.drawable.game_14, attention, false);
        add("24", "Fishes", R.string.game_24, R.drawable.game_24, flexibility, true);
        add("25", "Unique", R.string.game_25, R.drawable.game_25, attention, true);
        add("26", "Cafe", R.string.game_26, R.drawable.game_26, problemSolving, true);
        add("27", "Lost", R.string.game_27, R.drawable.game_27, memory, false);
        add("28", "FindMatch", R.string.game_28, R.drawable.game_28, attention, true);
        add("29", "Percents", R.string.game_29, R.drawable.game_29, imagination, true);
        add("30", "Scales", R.string.game_30, R.drawable.game_30, problemSolving, true);
        add("31", "Aliens", R.string.game_31, R.drawable.game_31, speed, true);
        add("32", "WhichMost", R.string.game_32, R.drawable.game_32, speed, true);
        add("33", "Mahjong", R.string.game_33, R.drawable.game_33, memory, false);
    }

    private static CategoryInfo category(String id, int nameResId, int colorResId) {
        return new CategoryInfo(id, nameResId, colorResId, R.color.game_background,
                colorResId, R.color.game_grid_background);
    }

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
        return gamesById.get(id);
    }

    /** Null when no game has this name. */
    public GameInfo getGameByName(String name) {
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

    public Map<GameInfo, CategoryInfo> getCategories() {
        return categories;
    }

    /** A new list each call: callers remove games from it. */
    public List<GameInfo> getSprintGames() {
        return new ArrayList<>(sprintGames);
    }
}
