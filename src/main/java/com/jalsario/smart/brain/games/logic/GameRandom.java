/*
 * Wraps one shared java.util.Random in static helpers, so every game draw and every list shuffle
 * comes from the same sequence.
 */
package com.jalsario.smart.brain.games.logic;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The one random source the games draw from.
 */
public class GameRandom {
    private static final Random random = new Random();

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    /**
     * Scales a [0, 1) draw into [min, max): with min 2 and max 5, a draw of 0.5 gives 3.5.
     */
    public static double nextDouble(double min, double max) {
        return min + (max - min) * random.nextDouble();
    }

    public static void shuffle(List<?> list) {
        Collections.shuffle(list, random);
    }
}
