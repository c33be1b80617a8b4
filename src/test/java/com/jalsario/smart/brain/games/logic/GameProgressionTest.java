/*
 * Checks that three memory-grid progressions give the same level sequence, where each nextLevel
 * either adds a win cell or enlarges the grid, and that startGame brings any of them back to level
 * one.
 */
package com.jalsario.smart.brain.games.logic;

import static org.junit.Assert.assertEquals;

import com.jalsario.smart.brain.games.Progression;

import org.junit.Test;

public class GameProgressionTest {

    /** Win cells grow while (cells + 1) / size^2 stays under 35%, else the grid grows; startGame resets. */
    private static void assertGrowthRule(Progression progression) {
        progression.startGame();
        // Worked from a 3×3 grid with 2 cells: (2+1)/9 = 33%, so cells grow to 3; (3+1)/9 = 44%,
        // so the grid grows to 4 and keeps 3 cells; 4/16 and 5/16 grow cells, and 6/16 = 37.5%
        // grows the grid; on 5×5 the cells climb to 8 until 9/25 = 36% makes the grid 6.
        int[][] expected = {{3, 2}, {3, 3}, {4, 3}, {4, 4}, {4, 5}, {5, 5}, {5, 6}, {5, 7}, {5, 8}, {6, 8}};
        for (int level = 1; level <= expected.length; level++) {
            assertEquals(level, progression.getLevelNumber());
            assertEquals("grid at level " + level, expected[level - 1][0], progression.getCurrentGridSize());
            assertEquals("cells at level " + level, expected[level - 1][1], progression.getCurrentWinCells());
            progression.nextLevel();
        }
        progression.startGame();
        assertEquals(1, progression.getLevelNumber());
        assertEquals(3, progression.getCurrentGridSize());
        assertEquals(2, progression.getCurrentWinCells());
    }

    @Test
    public void memoryGridProgressionsGrowCellsThenGrid() {
        assertGrowthRule(new GameProgression1());
        assertGrowthRule(new GameProgression11());
        assertGrowthRule(new GameProgression12());
    }
}
