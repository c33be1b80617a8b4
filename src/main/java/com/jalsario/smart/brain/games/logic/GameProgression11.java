/*
 * Level-by-level difficulty. Each step either adds one win cell or widens the square grid by one,
 * based on how much of the grid the next cell count would fill.
 */
package com.jalsario.smart.brain.games.logic;

import com.jalsario.smart.brain.games.Progression;

public class GameProgression11 extends Progression {
	private static final int START_GRID_SIZE = 3;
	private static final int START_WIN_CELLS = 2;

	private int currentGridSize = START_GRID_SIZE;
	private int currentWinCells = START_WIN_CELLS;
	/**
	 * Stays 0 until startGame sets it to 1.
	 */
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
		return currentWinCells;
	}

	@Override
	public int getLevelNumber() {
		return levelNumber;
	}

	@Override
	public void nextLevel() {
		levelNumber++;

		// A share of 35% or more grows the grid. Example: 4x4 with 5 cells gives 6/16=0.375, so
		// the side becomes 5 and the cells stay 5.
		float winPercents = (float) (currentWinCells + 1) / (currentGridSize * currentGridSize);
		if (winPercents >= 0.35) { // 35%
			currentGridSize++;
		} else {
			currentWinCells++;
		}
	}
}
