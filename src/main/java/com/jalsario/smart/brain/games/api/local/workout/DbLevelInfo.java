package com.jalsario.smart.brain.games.api.local.workout;

/**
 * A workout game as stored in LocalWorkoutGame: the game id and the level reached (0 while
 * unfinished).
 */
public class DbLevelInfo {
    private String gameId;
    private int level;

    public DbLevelInfo(String gameId, int level) {
        this.gameId = gameId;
        this.level = level;
    }

    public String getGameId() {
        return gameId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
