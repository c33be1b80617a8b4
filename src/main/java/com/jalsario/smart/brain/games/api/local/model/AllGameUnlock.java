package com.jalsario.smart.brain.games.api.local.model;

/**
 * How many stars unlock a game in free play, as read from levels/all_games_unlocks.json.
 */
public class AllGameUnlock {
    private String gameId;
    private int starsToUnlock;

    public String getGameId() {
        return gameId;
    }

    public int getStarsToUnlock() {
        return starsToUnlock;
    }
}
