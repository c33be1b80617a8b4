/*
 * Runs a timed game in which each level shows a grid with a target percentage, and the level is
 * won once the grid reports as many successful clicks as it has success cells. startLevel chooses
 * a cell total from a range that grows with the level and a success count whose rounded percentage
 * is not 0, 25, 50, 75 or 100, then builds a Game29Grid with these values. A single countdown,
 * driven by timerRunnable and kept in startedTime and gameTime, spans the whole run. A wrong click
 * stores the time left so a later start can continue from it.
 */
package com.jalsario.smart.brain.games.games;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.ui.Game29Grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game29PercentsActivity extends Game1MemoryGridActivity {

    private long startedTime;
    private long gameTime;

    private Handler timerHandler = new Handler();

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            long pausedLength = 0;
            if (pausedTime != 0) {
                pausedLength = System.currentTimeMillis() - pausedTime;
            }
            // Remaining time is the budget minus elapsed time, with finished pauses and the pause
            // in progress added back. The runnable re-posts every 20 ms until the time reaches
            // zero.
            long currentGameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration + pausedLength;

            if (currentGameTime > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(currentGameTime);
                    }
                });
                timerHandler.postDelayed(this, 20);
            } else {
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);

                if (!isFinishing()) {
                    // On timeout the grid plays its finish animation before the timeout screen.
                    grid.animateFinishCells();
                    showTimeout(true);
                }
            }
        }
    };

    private void updateTimerText(long millisUntilFinished) {
        progressBar.setProgress((int) (millisUntilFinished / 10));
    }

    private void killTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    private void confirmBackPress() {
        if (mHintDim.getVisibility() != View.VISIBLE) {
            killTimer();
        }
        super.onBackPressed();
    }

    @Override
    protected void exitFromPauseClicked() {
        retryFromPauseClicked();
        // Leaving from the pause screen also plays the finish animation on the current grid.
        grid.animateFinishCells();
    }

    @Override
    protected void retryFromPauseClicked() {
        super.retryFromPauseClicked();
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onFailCellClicked() {
        if (freezeRunnable == null) {
            progressBar.setVisibility(View.INVISIBLE);
            // Outside a freeze, the time left is stored in gameTime and startedTime is zeroed, so
            // the next startLevel resumes the countdown from that remainder. The callbacks are
            // removed in every case.
            gameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
            startedTime = 0;
            pausedDuration = 0;
        }
        timerHandler.removeCallbacks(timerRunnable);
        animateFailedAnswer();
        super.onFailCellClicked();
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        SoundUtils.playSound(this, SoundUtils.SOUND.TAP);
        // Every successful click plays a tap; only the click that reaches the grid's success cell
        // count completes the level.
        if (grid.getCurrentSuccessCellsClicked() >= grid.getSuccessCells()) {
            userScore += getLevelScore(progression.getLevelNumber());
            foreground.setVisibility(View.GONE);
            mGemsTextView.setVisibility(View.VISIBLE);
            grid.animateFinishCells();

            // The next level starts 500 ms later, leaving time for the finish animation; disabling
            // the cells stops further clicks in that gap.
            foreground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNextLevel();
                }
            }, 500);

            grid.disableAllCells();
            SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
            animateCorrectAnswer();
        }
    }

    @Override
    protected void startLevel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) correctHint.getLayoutParams();
        params.topMargin = 0;
        correctHint.setLayoutParams(params);

        changeProgressionIfChallenge();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        int successCells = 0;
        int totalCells = 0;
        int uniquePercentage = 0;
        // Draws repeat until the rounded percentage is not 0 or a multiple of 25. Example: a total
        // of 7 and a draw of 40 give round(2.8) = 3 success cells and round(300 / 7) = 43, which
        // is kept. A draw of 3 gives 0 success cells, a 0 percentage, and another round.
        while (uniquePercentage == 0 || uniquePercentage == 25 || uniquePercentage == 50 || uniquePercentage == 75 || uniquePercentage == 100) {
            // generate total cells number based on level
            totalCells = getSecondDigit(progression.getLevelNumber());

            // generate percentage
            int percentage = 0;
            while (percentage == 0 || percentage == 25 || percentage == 50 || percentage == 75 || percentage == 100) {
                // This draws a value from 1 to 100, and the inner loop rejects multiples of 25.
                percentage = new Random(System.currentTimeMillis()).nextInt(100) + 1;
            }
            successCells = Math.round(percentage / 100f * totalCells);
            uniquePercentage = Math.round(100f / totalCells * successCells);
        }

        Game29Grid updatedGrid = new Game29Grid(this);
        updatedGrid.setGameParams(successCells, totalCells, uniquePercentage);
        updatedGrid.buildGrid();
        grid = updatedGrid;

        gridContainer.addView((View) grid, layoutParams);
        grid.setGridEventsListener(this);

        // Only a countdown that is not running gets a start time; a new budget is set only at the
        // starting level.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);

            startedTime = System.currentTimeMillis();
            if (progression.getLevelNumber() == getStartingLevel()) {
                if (goalLevel == 999) {
                    gameTime = 60 * 1000;
                } else {
                    gameTime = 0;
                    // Each level up to 10 adds 3000 ms and each later one adds 5000 ms. Example:
                    // levels 1 to 12 give 10 × 3000 + 2 × 5000 = 40000 ms and a bar maximum of
                    // 4000.
                    for (int i = getStartingLevel(); i <= goalLevel; i++) {
                        if (i <= 10) {
                            gameTime += 3000;
                        } else {
                            gameTime += 5000;
                        }
                    }
                }
                progressBar.setMax((int) (gameTime / 10));
            }
            timerHandler.postDelayed(timerRunnable, 0);
        }

        stateTimer.start();
    }

    private int getFirstDigit(int level) {
        Random random = new Random(System.currentTimeMillis());
        int minValue;
        if (level >= 18) {
            minValue = level * 18;
            return random.nextInt(level * 90 - minValue + 1) + minValue;
        } else if (level >= 5) {
            minValue = level * 5;
            return random.nextInt(level * 25 - minValue + 1) + minValue;
        } else {
            return random.nextInt(level * 5 - level + 1) + level;
        }
    }

    private int getSecondDigit(int level) {
        Random random = new Random(System.currentTimeMillis());
        int minValue;
        // The range of cell totals grows with the level: 90L to 180L from level 18 on, 25L to 50L
        // from level 5, and otherwise 5L to 10L. For example, level 5 gives 125 to 250, both ends
        // included.
        if (level >= 18) {
            minValue = level * 90;
            return random.nextInt(level * 180 - minValue + 1) + minValue;
        } else if (level >= 5) {
            minValue = level * 25;
            return random.nextInt(level * 50 - minValue + 1) + minValue;
        } else {
            minValue = level * 5;
            return random.nextInt(level * 10 - minValue + 1) + minValue;
        }
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> states = new ArrayList<>();
        states.add(new StatGameFlowState());
        stateTimer = new GameFlowStateTimer(states);
    }

    @Override
    public void retryGame() {
        // Zeroing startedTime lets the retried run start a fresh countdown.
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
        super.retryGame();
    }

    /**
     * This is the only state in the flow, with zero duration. It hides the challenge cells,
     * enables clicks and hides the timer container.
     */
    protected class StatGameFlowState implements GameFlowState {
        @Override
        public void applyState() {
            grid.hideChallengeCells();
            grid.enableAllCells();
            timerContainer.setVisibility(View.GONE);
        }

        @Override
        public int getDuration() {
            return 0;
        }
    }
}
