package com.jalsario.smart.brain.games.blockform.model;

/**
 * A level as the map shows it: the level, its number and whether it has been completed.
 */
public class MapItem {
    private final LevelJson level;
    private final int levelNumber;
    private final boolean completed;

    public MapItem(LevelJson level, int levelNumber, boolean completed) {
        this.level = level;
        this.levelNumber = levelNumber;
        this.completed = completed;
    }

    public LevelJson getLevel() {
        return level;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public boolean isCompleted() {
        return completed;
    }
}
