package com.jalsario.smart.brain.games.blockform.game;

/**
 * What GameView reports to the screen that shows it (blockform GameActivity).
 */
public interface GameListener {
    void onAcorn(float fromX, float fromY, float toX);

    void onBeehive(float fromX, float fromY, float toX);

    void onBlueberry();

    void onInvalidate();

    void onStepsChanged(int stepsCount);

    void onScoreChanged(int score, int multiplier, float x, float y);

    /**
     * Called once, when the last empty cell of the field has been filled.
     */
    void onWin();

    void showTutorialHand(float fromX, float fromY, float toX, float toY);

    void hideTutorialHand();
}
