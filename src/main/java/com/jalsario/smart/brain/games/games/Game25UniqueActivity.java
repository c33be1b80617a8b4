/*
 * Runs a level-based grid game on top of Game1MemoryGridActivity. Each level builds a new
 * Game25Grid, with a size chosen by level number and a random pair of look-alike characters. One
 * countdown, held in startedTime and gameTime, spans many levels: startLevel starts it only when
 * startedTime is not positive, so a correct tap carries the running clock into the next level.
 * timerRunnable reposts itself every 50 ms and draws the remaining time on progressBar until none
 * is left, then shows a timeout. A miss while freezeRunnable is null, a retry or a pause action
 * stops the runnable and zeroes startedTime, so the next startLevel starts the clock again.
 */
package com.jalsario.smart.brain.games.games;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression3;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.ui.Game25Grid;

import java.util.ArrayList;
import java.util.List;

public class Game25UniqueActivity extends Game1MemoryGridActivity {

    /**
     * Milliseconds per level; startLevel builds gameTime from multiples of this value.
     */
    protected static int miniLevelTime = 5000;

    /**
     * Wall-clock start of the running countdown; 0 or less means none is running and the next
     * startLevel must begin one.
     */
    private long startedTime;
    /**
     * Time budget of the countdown in milliseconds; after a miss it holds the time that was left.
     */
    private long gameTime;

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // While paused, pausedTime is non-zero and the time since then is added back, so the
            // remaining time stays fixed during a pause.
            long pauseDelta = pausedTime != 0 ? System.currentTimeMillis() - Game25UniqueActivity.this.pausedTime : 0;
            // Example: gameTime 25000, 7000 ms elapsed and 2000 ms of earlier pauses leave 20000
            // ms.
            final long time = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration
                + pauseDelta;
            if (time > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(time);
                    }
                });
                // Keeps ticking every 50 ms until time runs out or killTimer or the retry paths
                // remove it.
                timerHandler.postDelayed(this, 50);
            } else {
                // Zeroing startedTime lets a later startLevel begin a fresh countdown.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);

                if (!isFinishing()) {
                    showTimeout(true);
                }
            }
        }
    };

    @Override
    protected void createProgression() {
        progression = new GameProgression3();
    }

    private void updateTimerText(long time) {
        // The bar counts tens of milliseconds, matching setMax(gameTime / 10), so 20000 ms left
        // shows as 2000.
        progressBar.setProgress((int) (time / 10));
    }

    private void killTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    private void confirmBackPress() {
        // The timer is stopped only while mHintDim is not visible.
        if (mHintDim.getVisibility() != View.VISIBLE) {
            killTimer();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so timerRunnable cannot run after the activity is destroyed.
        killTimer();
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();

        Game25Grid grid = new Game25Grid(this);
        setGameParams(grid, progression.getLevelNumber());
        grid.setGridEventsListener(this);
        grid.hideChallengeCells();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 0 puts the grid beneath the container's other children.
        gridContainer.addView(grid, 0, lp);
        this.grid = grid;

        // A running countdown is left alone, so the new level keeps the same startedTime and
        // gameTime.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);

            startedTime = System.currentTimeMillis();

            // Type 2 gets 4 × 5000 = 20000 ms, set only when repeatedCount is 0.
            if (levelItem.getType() == 2) {
                if (repeatedCount == 0) {
                    gameTime = miniLevelTime * 4;
                    progressBar.setMax((int) (gameTime / 10));
                }
            } else if (levelItem.getType() == 4) {
                // Counts levels from getStartingLevel down to goalLevel: start 10, goal 6 gives
                // (10 - 6 + 1) × 5000 = 25000 ms.
                if (progression.getLevelNumber() == getStartingLevel()) {
                    gameTime = (getStartingLevel() - goalLevel + 1) * miniLevelTime;
                    progressBar.setMax(gameTime / 10);
                }
            } else if (progression.getLevelNumber() == getStartingLevel()) {
                // goalLevel 999 gets a flat 60000 ms; otherwise start 1, goal 5 gives 25000 ms. On
                // other levels gameTime keeps its earlier value, such as the remainder stored by
                // onFailCellClicked.
                if (goalLevel == 999) {
                    gameTime = 60000;
                } else {
                    gameTime = (goalLevel - getStartingLevel() + 1) * miniLevelTime;
                }
                progressBar.setMax(gameTime / 10);
            }

            timerHandler.postDelayed(timerRunnable, 0);
        }
        stateTimer.start();
    }

    private void setGameParams(Game25Grid grid, int levelNumber) {
        int colsCount, rowsCount, targetCol;
        // Sizes rise every two levels, from 3×3 at levels 1–2 to 8 columns by 10 rows from level
        // 15 on.
        if (levelNumber <= 2) {
            colsCount = 3;
            rowsCount = 3;
        } else if (levelNumber <= 4) {
            colsCount = 4;
            rowsCount = 4;
        } else if (levelNumber <= 6) {
            colsCount = 5;
            rowsCount = 5;
        } else if (levelNumber <= 8) {
            colsCount = 6;
            rowsCount = 6;
        } else if (levelNumber <= 10) {
            colsCount = 6;
            rowsCount = 8;
        } else if (levelNumber <= 12) {
            colsCount = 6;
            rowsCount = 10;
        } else if (levelNumber <= 14) {
            colsCount = 7;
            rowsCount = 10;
        } else {
            colsCount = 8;
            rowsCount = 10;
        }

        // The initializer builds new arrays on each call, so the swap below changes only this
        // call's pair.
        String[][] challengeArrays = {{"O", "Q"}, {"7", "1"}, {"8", "B"}, {"C", "G"}, {"1", "l"}, {"S", "$"}};
        String[] chars = challengeArrays[GameRandom.nextInt(challengeArrays.length)];
        if (GameRandom.nextBoolean()) {
            String temp = chars[0];
            chars[0] = chars[1];
            chars[1] = temp;
        }

        targetCol = GameRandom.nextInt(colsCount);
        // The target row is drawn here, and the last flag turns true from level 16.
        grid.setGameParams(colsCount, rowsCount, targetCol, GameRandom.nextInt(rowsCount), chars[0], chars[1], levelNumber >= 16);
    }

    @Override
    protected void exitFromPauseClicked() {
        retryFromPauseClicked();
    }

    @Override
    protected void retryFromPauseClicked() {
        super.retryFromPauseClicked();

        // Stopping the clock and zeroing startedTime makes the next startLevel start a new
        // countdown.
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> stateList = new ArrayList<>();
        stateList.add(new StatGameFlowState());
        stateTimer = new GameFlowStateTimer(stateList);
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        animateCorrectAnswer();
        userScore += getLevelScore(progression.getLevelNumber());
        textLevelReady.setText("");
        levelHint.setVisibility(View.VISIBLE);

        timerContainer.setVisibility(View.VISIBLE);

        // Omits the live pause delta. Advances only if time is left or freezeRunnable is set;
        // otherwise timerRunnable reports the timeout.
        long time = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
        if (freezeRunnable != null || time > 0) {
            startNextLevel();
        }
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    @Override
    public void onFailCellClicked() {
        // With freezeRunnable null, the remainder is saved and the clock stopped. Example:
        // gameTime 20000 after 12000 ms with 1000 ms paused stores 9000.
        if (freezeRunnable == null) {
            progressBar.setVisibility(View.INVISIBLE);
            gameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
            startedTime = 0;
            pausedDuration = 0;
            timerHandler.removeCallbacks(timerRunnable);
        }

        animateFailedAnswer();
        super.onFailCellClicked();
    }

    @Override
    public void retryGame() {
        // Clears the countdown before the inherited retry, so the next startLevel starts a new
        // one.
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);

        super.retryGame();
    }

    @Override
    protected boolean isEnableLevelTimer() {
        // Time limits here come only from timerRunnable and gameTime.
        return false;
    }

    /**
     * The only flow state, with zero duration, applied when stateTimer starts in startLevel: it
     * hides the challenge cells, enables every cell and hides timerContainer.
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
