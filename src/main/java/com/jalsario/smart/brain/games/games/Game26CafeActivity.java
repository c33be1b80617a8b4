/*
 * Runs a level-based game on a Game26Grid, which receives an amount in cents each level. The
 * amount is drawn at random from a band that rises with the level number. One countdown in
 * startedTime and gameTime spans the levels: startLevel starts it only when startedTime is not
 * positive. timerRunnable reposts every 20 ms until no time is left, then plays the cells' finish
 * animation and shows a timeout. A correct tap animates the grid and starts the next level after
 * 500 ms without touching the clock; a counted miss, a retry or a pause action stops it.
 * ReadyFlowState is the only flow state and shows the ready text and cell animation.
 */
package com.jalsario.smart.brain.games.games;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression21;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.ui.Game26Grid;

import java.util.ArrayList;
import java.util.List;

public class Game26CafeActivity extends Game1MemoryGridActivity {
    /**
     * Milliseconds per level; gameTime is built from multiples of it.
     */
    protected static int miniLevelTime = 4500;

    private long startedTime;
    private long gameTime;

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // While paused, the time since pausedTime is added back, so the remaining time holds
            // still.
            long pauseDelta = pausedTime != 0 ? System.currentTimeMillis() - Game26CafeActivity.this.pausedTime : 0;
            // Example: gameTime 18000 with 5000 ms elapsed and no pauses leaves 13000 ms.
            final long time = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration
                + pauseDelta;
            if (time > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(time);
                    }
                });
                // Reposts every 20 ms while time remains; killTimer and the retry paths end the
                // loop.
                timerHandler.postDelayed(this, 20);
            } else {
                // Zeroing startedTime lets a later startLevel begin a fresh countdown.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);

                if (!isFinishing()) {
                    // Skipped once the activity is finishing; otherwise the cells animate before
                    // the timeout shows.
                    grid.animateFinishCells();
                    showTimeout(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the grid area a fixed background and drops its top and bottom margins; the cast
        // requires the container's params to be LinearLayout params.
        gridContainer.setBackgroundColor(Color.parseColor("#F6F8F8"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        gridContainer.setLayoutParams(layoutParams);
    }

    private void updateTimerText(long time) {
        // The bar counts tens of milliseconds, matching setMax(gameTime / 10).
        progressBar.setProgress((int) (time / 10));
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
        // Removes any pending tick so timerRunnable cannot run after destruction.
        killTimer();
    }

    private void confirmBackPress() {
        // The timer is stopped only while mHintDim is not visible.
        if (mHintDim.getVisibility() != View.VISIBLE) {
            killTimer();
        }
        super.onBackPressed();
    }

    @Override
    protected void exitFromPauseClicked() {
        // Same as retrying from pause, plus the cells' finish animation.
        retryFromPauseClicked();
        grid.animateFinishCells();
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
    public void onFailCellClicked() {
        if (freezeRunnable == null && startedTime != 0) {
            progressBar.setVisibility(View.INVISIBLE);
            // Stores the remaining time into gameTime so the next startLevel resumes from it; a
            // repeated miss before that start finds startedTime 0 and stores nothing.
            gameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
            startedTime = 0;
            pausedDuration = 0;
            timerHandler.removeCallbacks(timerRunnable);
        }

        // Disables every cell so this grid takes no further taps after a miss.
        grid.disableAllCells();
        super.onFailCellClicked();
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        SoundUtils.playSound(this, SoundUtils.SOUND.TAP);
        userScore += getLevelScore(progression.getLevelNumber());
        foreground.setVisibility(View.GONE);
        mGemsTextView.setVisibility(View.VISIBLE);

        grid.animateFinishCells();

        // The next level starts 500 ms later, and the cells are disabled meanwhile so extra taps
        // cannot score again. The countdown keeps running into that level.
        foreground.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextLevel();
            }
        }, 500);

        grid.disableAllCells();
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        grid = new Game26Grid(this);
        ((Game26Grid) grid).startLevel(getRoundCents(progression.getLevelNumber()));
        gridContainer.addView((View) grid, 0, lp);
        grid.setGridEventsListener(this);
        grid.buildGrid();

        // A running countdown is left alone, so levels share one time budget.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);

            startedTime = System.currentTimeMillis();

            // Type 2 gets 4 × 4500 = 18000 ms, set only when repeatedCount is 0.
            if (levelItem.getType() == 2) {
                if (repeatedCount == 0) {
                    gameTime = miniLevelTime * 4;
                    progressBar.setMax(gameTime / 10);
                }
            } else if (progression.getLevelNumber() == getStartingLevel()) {
                // goalLevel 999 gets a flat 60000 ms; otherwise start 1, goal 4 gives 4 × 4500 =
                // 18000 ms. On other levels gameTime keeps its earlier value, such as the
                // remainder saved by onFailCellClicked.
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

    /**
     * Gives a whole number of hundreds from a band that rises with the level, plus getCents from
     * level 7 on. Level 1 with a draw of 5 gives (10 + 5) × 100 = 1500. Level 8 with draws 20 then
     * 1 gives (100 + 20) × 100 + 50 = 12050.
     */
    private int getRoundCents(int level) {
        int cents;
        switch (level) {
            case 1:
                cents = (10 + GameRandom.nextInt(11)) * 100;
                break;
            case 2:
                cents = (10 + GameRandom.nextInt(21)) * 100;
                break;
            case 3:
                cents = (20 + GameRandom.nextInt(21)) * 100;
                break;
            case 4:
                cents = (30 + GameRandom.nextInt(21)) * 100;
                break;
            case 5:
                cents = (40 + GameRandom.nextInt(21)) * 100;
                break;
            case 6:
                cents = (50 + GameRandom.nextInt(31)) * 100;
                break;
            case 7:
                cents = (80 + GameRandom.nextInt(21)) * 100;
                cents += getCents();
                break;
            case 8:
                cents = (100 + GameRandom.nextInt(41)) * 100;
                cents += getCents();
                break;
            case 9:
                cents = (120 + GameRandom.nextInt(41)) * 100;
                cents += getCents();
                break;
            case 10:
                cents = (150 + GameRandom.nextInt(51)) * 100;
                cents += getCents();
                break;
            case 11:
                cents = (200 + GameRandom.nextInt(51)) * 100;
                cents += getCents();
                break;
            case 12:
                cents = (230 + GameRandom.nextInt(41)) * 100;
                cents += getCents();
                break;
            case 13:
                cents = (250 + GameRandom.nextInt(101)) * 100;
                cents += getCents();
                break;
            case 14:
                cents = (270 + GameRandom.nextInt(101)) * 100;
                cents += getCents();
                break;
            case 15:
                cents = (290 + GameRandom.nextInt(101)) * 100;
                cents += getCents();
                break;
            case 16:
                cents = (300 + GameRandom.nextInt(101)) * 100;
                cents += getCents();
                break;
            // Every level above 16 uses the widest band, starting at 300 hundreds.
            default:
                cents = (300 + GameRandom.nextInt(201)) * 100;
                cents += getCents();
                break;
        }
        return cents;
    }

    private int getCents() {
        // A draw d gives (d + 1) × 25 cents; d = 2 gives 75.
        return (GameRandom.nextInt(3) + 1) * 25;
    }

    @Override
    protected void createProgression() {
        progression = new GameProgression21();
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> stateList = new ArrayList<>();
        // A single ready state drives each level.
        stateList.add(new ReadyFlowState());
        stateTimer = new GameFlowStateTimer(stateList);
    }

    @Override
    public void retryGame() {
        // Clears the countdown before the inherited retry, so the next startLevel starts a new
        // one.
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);

        super.retryGame();
    }

    /**
     * Applied when stateTimer starts in startLevel, with zero duration. It hides the hint and
     * timer container, enables the pause panel, sets the ready text, starts the cell animation and
     * calls showChallenge.
     */
    public class ReadyFlowState implements GameFlowState {
        @Override
        public void applyState() {
            levelHint.setVisibility(View.GONE);
            enablePausePanel();
            textLevelReady.setText(R.string.level_ready);

            timerContainer.setVisibility(View.GONE);

            grid.animateCells();
            showChallenge();
        }

        @Override
        public int getDuration() {
            return 0;
        }
    }
}
