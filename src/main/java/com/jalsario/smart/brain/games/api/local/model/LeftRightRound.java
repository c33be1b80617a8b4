package com.jalsario.smart.brain.games.api.local.model;

/**
 * One round of a left-right level: the game's name and the level it is played at.
 */
public class LeftRightRound {
    private String gameName;
    private int level;

    public String getGameName() {
        return gameName;
    }

    public int getLevel() {
        return level;
    }
}
