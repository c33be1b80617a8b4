/*
 * Grid progression whose reported win-cell count is drawn at random in a range tied to the level,
 * not taken from the stored count. startGame resets to level 1 on a 3x3 grid. From level 8,
 * nextLevel only grows the sizes on even levels.
 */
package com.jalsario.smart.brain.games.logic;

import com.jalsario.smart.brain.games.Progression;

public class GameProgression5 extends Progression {
	private static final int START_GRID_SIZE = 3;
	private static final int START_WIN_CELLS = 2;

	private int currentGridSize = START_GRID_SIZE;
	private int currentWinCells = START_WIN_CELLS;
	private int levelNumber = 0;

	@Override
	public void startGame() {
		currentGridSize = START_GRID_SIZE;
		currentWinCells = START_WIN_CELLS;
		levelNumber = 1;
	}

	@Override
	public int getCurrentGridSize() {
		return currentGridSize;
	}

	@Override
	public int getCurrentWinCells() {
		// Random count from levelNumber to levelNumber + 2
		int xMin = levelNumber;
		int xMax = levelNumber + 3;

		// Repeated calls within one level may return different counts, since only levelNumber
		// fixes the range.
		int x = xMin + GameRandom.nextInt(xMax - xMin);

		return x;
	}

	@Override
	public int getLevelNumber() {
		return levelNumber;
	}

	@Override
	public void nextLevel() {
		levelNumber++;

		// From level 8, odd levels keep the previous size and win cells
		if (levelNumber >= 8 && levelNumber % 2 == 1) {
			// Leaving here keeps levelNumber incremented while skipping the size update below.
			return;
		}

		// currentWinCells is used only for this grid-growth check, because getCurrentWinCells does
		// not return it.
		float winPercents = (float) (currentWinCells + 1) / (currentGridSize * currentGridSize);
		if (winPercents >= 0.35) { // 35%
			currentGridSize++;
		} else {
			currentWinCells++;
		}
	}
}
