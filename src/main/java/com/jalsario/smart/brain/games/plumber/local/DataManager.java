/*
 * Loads the level definitions from the app's assets and merges them with star results saved in the
 * ActiveAndroid database, through one shared instance that is created on first use. Creating the
 * instance makes sure a LocalUser row exists. getGameLevelsMap rebuilds the level map and the star
 * total from scratch on every call, so getTotalStars reflects only the most recent such call and
 * is 0 before the first one. updateProgress writes to the database but changes neither the map nor
 * the total until getGameLevelsMap is called again.
 */
package com.jalsario.smart.brain.games.plumber.local;

import android.content.Context;
import android.util.SparseArray;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;
import com.jalsario.smart.brain.games.plumber.model.LocalGame;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {

    private final static int NO_STAR = 0;
    private final static int ONE_STAR = 1;
    private final static int TWO_STARS = 2;
    private final static int THREE_STARS = 3;
    private static DataManager sInstance = null;
    /**
     * Sum of saved stars over the levels listed in the asset file; updateLevelsMap resets and
     * recomputes it.
     */
    private int mTotalStars;

    private DataManager() {
        // Looks up the LocalUser row and saves a default one when the table has none, so later
        // getLocalUser calls find a row.
        LocalUser localUser = new Select()
                .from(LocalUser.class)
                .executeSingle();
        if (localUser == null) {
            localUser = new LocalUser();
            localUser.save();
        }
    }

    public static DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * Keyed by the level number as a decimal string, so level 7 is stored under "7". It is
     * replaced by a new map on every getGameLevelsMap call, so a caller holding an older map does
     * not see later updates.
     */
    private Map<String, GameLevel> mGameLevelsMap;

    public Map<String, GameLevel> getGameLevelsMap(Context context) {
        updateLevelsMap(context);
        return mGameLevelsMap;
    }

    /**
     * A movesCount of -1 means the level was not finished: it returns NO_STAR and writes
     * nothing. Otherwise the stored stars only ever go up, so the best result is kept while the
     * return value is this attempt's stars.
     */
    public int updateProgress(int levelNumber, int movesCount, int maxMoves) {
        int result = NO_STAR;
        if (movesCount != -1) {
            result = calculateStars(movesCount, maxMoves);

            // A row is found by level number and reused when present, so updateProgress keeps one
            // row per level; executeSingle returns the first match.
            LocalGame localGame = new Select()
                    .from(LocalGame.class)
                    .where("level_number = ?", levelNumber)
                    .executeSingle();
            if (localGame == null) {
                localGame = new LocalGame();
                localGame.levelNumber = levelNumber;
                localGame.stars = result;
            } else {
                if (localGame.stars < result) {
                    localGame.stars = result;
                }
            }
            localGame.save();
        }

        return result;
    }

    /**
     * With maxMoves = 10: 9 moves or more give one star, 7.5 up to 9 gives two, and below 7.5
     * gives three. The comparison is in double, so fractional thresholds are not rounded.
     */
    private int calculateStars(int movesCount, int maxMoves) {
        if (movesCount >= 0.9 * maxMoves) {
            return ONE_STAR;
        } else if (movesCount >= 0.75 * maxMoves) {
            return TWO_STARS;
        } else {
            return THREE_STARS;
        }
    }

    private void updateLevelsMap(Context context) {
        // A fresh map and a zero total mean levels and stars from an earlier call never pile up.
        mGameLevelsMap = new HashMap<>();
        mTotalStars = 0;
        String json = null;
        try {
            // The whole asset is read into a byte array by readAsset and then decoded as UTF-8.
            InputStream is = context.getAssets().open("levels/game_levels.json");

            byte[] buffer = LocalDataManager.readAsset(is);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<LocalGame> localGames = new Select()
                .from(LocalGame.class)
                .execute();

        // Indexes saved results by level number; a level with no saved row gets null here and
        // keeps its default of 0 stars.
        SparseArray<LocalGame> localGameMap = new SparseArray<>();

        for (LocalGame localGame : localGames) {
            localGameMap.put(localGame.levelNumber, localGame);
        }

        // Only @Expose fields are read from the JSON, so GameLevel.mStars and GameCell.mCellImage
        // keep their defaults here and are filled later from the database or at runtime.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        List<GameLevel> gameLevels = gson.fromJson(json, new TypeToken<List<GameLevel>>() {
        }.getType());

        // Example: saved rows give 3 stars for level 1 and 2 for level 2, and level 3 has no row,
        // so the total becomes 5. If a level number appears twice in the file, the later entry
        // replaces the earlier one in the map, but both entries add to the total.
        for (GameLevel level : gameLevels) {
            if (localGameMap.get(level.getLevelNumber()) != null) {
                level.setStars(localGameMap.get(level.getLevelNumber()).stars);
                mTotalStars += localGameMap.get(level.getLevelNumber()).stars;
            }
            mGameLevelsMap.put(String.valueOf(level.getLevelNumber()), level);
        }
    }

    public int getTotalStars() {
        return mTotalStars;
    }

    /**
     * Queries the database on every call instead of caching, and returns the first LocalUser row.
     */
    public LocalUser getLocalUser() {
        return new Select()
                .from(LocalUser.class)
                .executeSingle();
    }

}
