package com.jalsario.smart.brain.games.blockform;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.blockform.database.AppDatabase;
import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;
import com.jalsario.smart.brain.games.blockform.model.MapItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that reads the Blockform levels (one list per pack) and the tutorials from the bundled
 * JSON assets, and keeps the results of played levels in the Room database.
 */
public class DataManager {

    private static final String LEVELS_ASSET = "levels/blockform_levels.json";
    private static final String TUTORIALS_ASSET = "levels/blockform_tutorials.json";

    private static DataManager sInstance = null;

    private final Context mContext;
    private List<List<LevelJson>> mPacks;
    private List<Tutorial> mTutorials;

    private DataManager() {
        mContext = MemoryApplicationModel.getInstance();
    }

    public static DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * The levels of a pack in play order; empty for a pack the data does not have (such as -1).
     */
    public List<LevelJson> getLevels(int pack) {
        if (mPacks == null) {
            mPacks = new Gson().fromJson(readAsset(LEVELS_ASSET), new TypeToken<List<List<LevelJson>>>() {
            }.getType());
        }
        if (mPacks == null || pack < 0 || pack >= mPacks.size()) {
            return new ArrayList<>();
        }
        return mPacks.get(pack);
    }

    /**
     * The pack's levels, each marked completed when its saved game says so.
     */
    public List<MapItem> getMapLevels(int pack) {
        List<MapItem> mapItems = new ArrayList<>();
        for (LevelJson level : getLevels(pack)) {
            ArcadeGame game = AppDatabase.getInstance().getArcadeGameDao().getGameByPack(pack, level.getLevelNumber());
            mapItems.add(new MapItem(level, level.getLevelNumber(), game != null && game.isCompleted));
        }
        return mapItems;
    }

    /**
     * The level after the given one in its pack, or null when it is the pack's last.
     */
    public LevelJson getNextLevel(LevelJson level, int pack) {
        List<LevelJson> levels = getLevels(pack);
        for (int i = 0; i < levels.size() - 1; i++) {
            if (levels.get(i).getLevelNumber() == level.getLevelNumber()) {
                return levels.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Replaces an earlier result of the same level and pack.
     */
    public void saveArcadeGame(ArcadeGame arcadeGame) {
        AppDatabase.getInstance().getArcadeGameDao().insert(arcadeGame);
    }

    public List<ArcadeGame> getPassedGames() {
        return AppDatabase.getInstance().getArcadeGameDao().getPassedGames();
    }

    /**
     * Null for a level without a tutorial.
     */
    public int[][] getTutorialGameField(int levelNumber) {
        Tutorial tutorial = getTutorial(levelNumber);
        return tutorial == null ? null : tutorial.field;
    }

    /**
     * Cells marked n are the ones the n-th tutorial step fills; null for a level without a
     * tutorial.
     */
    public int[][] getTutorialGameSteps(int levelNumber) {
        Tutorial tutorial = getTutorial(levelNumber);
        return tutorial == null ? null : tutorial.steps;
    }

    private Tutorial getTutorial(int levelNumber) {
        if (mTutorials == null) {
            mTutorials = new Gson().fromJson(readAsset(TUTORIALS_ASSET), new TypeToken<List<Tutorial>>() {
            }.getType());
        }
        if (mTutorials != null) {
            for (Tutorial tutorial : mTutorials) {
                if (tutorial.levelNumber == levelNumber) {
                    return tutorial;
                }
            }
        }
        return null;
    }

    private String readAsset(String name) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(name);

            byte[] buffer = LocalDataManager.readAsset(is);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static class Tutorial {
        int levelNumber;
        int[][] field;
        int[][] steps;
    }
}
