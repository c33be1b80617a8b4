/*
 * Game-flow step contract: applyState runs the step, and getDuration reports its length.
 */
package com.jalsario.smart.brain.games.logic;

public interface GameFlowState {
    void applyState();

    int getDuration();
}
