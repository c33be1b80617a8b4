package com.jalsario.smart.brain.games.api.local.model;

/**
 * One level of the left-right map as read from levels/left_right.json: its rounds, each a game.
 */
public class LeftRightLevel {
    private int level;
    private int starsToUnlock;
    private int type;
    private LeftRightRound[] rounds;

    public int getLevel() {
        return level;
    }

    public int getStarsToUnlock() {
        return starsToUnlock;
    }

    public int getType() {
        return type;
    }

    public LeftRightRound[] getRounds() {
        return rounds;
    }
}
