package com.jalsario.smart.brain.games.logic;

/**
 * Progression of the Hexagons grid: the memory-grid growth of GameProgression1 (size x size
 * hexagons). Games 24, 25 and 28 read only its level number.
 */
public class GameProgression3 extends GameProgression1 {
}
