package com.jalsario.smart.brain.games.logic;

import com.jalsario.smart.brain.games.Progression;

/**
 * Level count only, for games that build each level from its number; they have no grid size or
 * win cells (both 0).
 */
public class GameProgression21 extends Progression {
    private int levelNumber = 0;

    @Override
    public int getCurrentGridSize() {
        return 0;
    }

    @Override
    public int getCurrentWinCells() {
        return 0;
    }

    @Override
    public void startGame() {
        levelNumber = 1;
    }

    @Override
    public void nextLevel() {
        levelNumber++;
    }

    @Override
    public int getLevelNumber() {
        return levelNumber;
    }
}
