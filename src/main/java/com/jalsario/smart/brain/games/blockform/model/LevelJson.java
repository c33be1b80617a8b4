package com.jalsario.smart.brain.games.blockform.model;

import java.util.List;

/**
 * One Blockform level as the level data and the "STATE" extra carry it: its number and its square
 * field, rows of cell values (-1 outside, 0 fixed block, k >= 1 the piece covering the cell).
 */
public class LevelJson {
    private int levelNumber;
    private List<List<Integer>> field;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public List<List<Integer>> getField() {
        return field;
    }

    public void setField(List<List<Integer>> field) {
        this.field = field;
    }

    /**
     * Fields are square, so the row count is the side.
     */
    public int getSize() {
        return field.size();
    }
}
