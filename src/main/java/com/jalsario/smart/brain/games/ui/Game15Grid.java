package com.jalsario.smart.brain.games.ui;

import com.jalsario.smart.brain.games.logic.GameRandom;

/**
 * Only the swipe directions of the paper-planes grid, which game 24 uses.
 */
public class Game15Grid {
    public enum Side {
        UP, DOWN, LEFT, RIGHT;

        public static Side randomSide() {
            return values()[GameRandom.nextInt(values().length)];
        }
    }
}
