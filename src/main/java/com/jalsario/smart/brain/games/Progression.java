/*
 * Abstract level sequence: subclasses supply grid size, winning cell count, start and advance, and
 * prevLevel is built from those.
 */
package com.jalsario.smart.brain.games;

public abstract class Progression {
    public abstract int getCurrentGridSize();

    public abstract int getCurrentWinCells();

    public abstract void startGame();

    public abstract void nextLevel();

    public abstract int getLevelNumber();

    /**
     * Goes back one level by restarting and replaying forward. Example: from level 5 it calls
     * startGame, then nextLevel three times.
     */
    public void prevLevel() {
        int level = getLevelNumber();
        level--;
        startGame();
        for (int i = 1; i < level; i++) {
            nextLevel();
        }
    }
}
