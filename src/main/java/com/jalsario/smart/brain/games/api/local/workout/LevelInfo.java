package com.jalsario.smart.brain.games.api.local.workout;

import com.jalsario.smart.brain.games.model.GameInfo;

/**
 * A workout game of today: the game and the level reached (0 while unfinished).
 */
public class LevelInfo {
    private final GameInfo gameInfo;
    private final int level;

    public LevelInfo(GameInfo gameInfo, int level) {
        this.gameInfo = gameInfo;
        this.level = level;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isFinished() {
        return level > 0;
    }
}
