package com.jalsario.smart.brain.games.blockform.game;

/**
 * A cell of a running cell animation; GameView only keeps sets of them (none is started yet).
 */
public class AnimatedCell {
}
