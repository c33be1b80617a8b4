/*
 * Runs a timed scales puzzle on top of the memory-grid activity. Each startLevel builds a new
 * Game30Grid from a per-level weight setup, adds it to gridContainer, and starts the countdown
 * only when startedTime is zero or less. The countdown runnable reposts itself every 20 ms and
 * draws the time left into progressBar at one unit per 10 ms. When time runs out it shows the
 * timeout. A correct tap saves the time left into gameTime, adds the level score and starts the
 * next level after 1050 ms. A wrong tap stops the clock and shows the failure once the grid's fail
 * animation has run.
 */
package com.jalsario.smart.brain.games.games;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression21;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.ui.Game30Grid;
import com.jalsario.smart.brain.games.utils.Converter;

import java.util.ArrayList;
import java.util.List;

public class Game30ScalesActivity extends Game1MemoryGridActivity {
    /**
     * Budget per level in ms: with a starting level of 1 and goalLevel 5, startLevel sets 5 × 4500
     * = 22500 ms for the whole run.
     */
    protected static int miniLevelTime = 4500; // 4.5 s per level

    /**
     * Wall-clock ms at which the current countdown stretch began. A value of 0 means no countdown
     * is running, and that is the condition startLevel checks before starting one.
     */
    private long startedTime;
    /**
     * Time budget in ms counted from startedTime. stopProgress shrinks it after each success, so
     * the time left carries over into the next level.
     */
    private long gameTime;

    private Handler timerHandler = new Handler();
    /**
     * Countdown tick, first posted by startLevel and removed by killTimer, retryFromPauseClicked,
     * stopProgress and onFailCellClicked.
     */
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long millis;
            // While a pause is in progress (pausedTime nonzero), the time since the pause began is
            // added back so the bar holds still. Example: gameTime 22500, 5000 ms since start,
            // 1000 ms of earlier pauses gives 22500 - 5000 + 1000 = 18500 ms left.
            if (pausedTime != 0) {
                millis = System.currentTimeMillis()
                        - pausedTime;
            } else {
                millis = 0;
            }
            long timeLeft = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration
                    + millis;
            if (timeLeft > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(timeLeft);
                    }
                });
                // Reposts itself only while time remains, so the chain ends by itself at expiry.
                timerHandler.postDelayed(this, 20);
            } else {
                // Clearing startedTime lets a later startLevel start a fresh clock. The
                // isFinishing check keeps the timeout off an activity that is closing.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);
                if (!isFinishing()) {
                    grid.animateFinishCells();
                    showTimeout(true);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    private void confirmBackPress() {
        // The countdown is removed before the parent's back handling so no further tick is queued.
        killTimer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    private void killTimer() {
        // Removes any pending tick. A tick already running may still repost itself if time is
        // left.
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void updateTimerText(long milliseconds) {
        // Progress is in units of 10 ms, matching the bar maximum of gameTime / 10 set in
        // startLevel.
        progressBar.setProgress((int) (milliseconds / 10));
    }

    @Override
    protected void exitFromPauseClicked() {
        // Reuses the retry reset of the timer and bar, then plays the cells' finish animation.
        retryFromPauseClicked();
        grid.animateFinishCells();
    }

    @Override
    protected void retryFromPauseClicked() {
        // Zeroing startedTime makes the next startLevel start a new countdown instead of
        // continuing the old one.
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onFailCellClicked() {
        // Time is saved first, then the tick is removed, so the timeout cannot fire during the
        // fail animation.
        stopProgress();
        timerHandler.removeCallbacks(timerRunnable);
        // Cells are disabled so no further taps land during the fail animation before the failure
        // screen.
        grid.disableAllCells();
        // The failure screen waits for Game30Grid.FAIL_ANIMATION_DURATION so the fail animation
        // plays first.
        foreground.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFailure();
            }
        }, Game30Grid.FAIL_ANIMATION_DURATION);
    }

    /**
     * The only flow state registered by createGameFlowStates, and it reports a duration of 0.
     * Applying it hides the hint and the timer container, enables pausing, animates the cells in
     * and shows the challenge.
     */
    public class ReadyFlowState implements GameFlowState {

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public void applyState() {
            levelHint.setVisibility(View.GONE);
            enablePausePanel();
            textLevelReady.setText(R.string.level_ready);
            timerContainer.setVisibility(View.GONE);
            grid.animateCells();
            showChallenge();
        }
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        SoundUtils.playSound(this, SoundUtils.SOUND.TAP);
        stopProgress();
        // Scored with the current level number, before startNextLevel moves the progression on.
        userScore += getLevelScore(progression.getLevelNumber());
        foreground.setVisibility(View.GONE);
        mGemsTextView.setVisibility(View.VISIBLE);
        grid.animateFinishCells();
        // The next level starts 1050 ms later, while the finish animation started just above
        // plays.
        foreground.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextLevel();
            }
        }, 1050);
        // Cells are disabled so no second tap can score during the 1050 ms wait.
        grid.disableAllCells();
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    /**
     * Takes the elapsed time off gameTime and credits earlier pauses: gameTime 22500, 4000 ms
     * elapsed, 500 ms paused leaves 19000. Resetting startedTime to 0 makes the next startLevel
     * restart the clock with that 19000 ms. When freezeRunnable is set, gameTime and the tick are
     * left alone.
     */
    private void stopProgress() {
        if (freezeRunnable == null) {
            gameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration;
            pausedDuration = 0;
            startedTime = 0;
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected void startLevel() {
        // Called first so the level number read below reflects any change it makes.
        changeProgressionIfChallenge();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // A new grid is made each level and given its weight setup before buildGrid runs.
        grid = new Game30Grid(this);
        ((Game30Grid) grid).startLevel(getGameInfo(progression.getLevelNumber()));
        // Adds an 8 dp bottom margin. If the container's params are not LinearLayout params, the
        // cast error is logged and the level goes on without the margin.
        try {
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
            containerParams.setMargins(0, 0, 0, Converter.dpToPx(this, 8));
            gridContainer.setLayoutParams(containerParams);
        } catch (ClassCastException e) {
            Log.e("Level Sales", "Wrong LayoutParams type", e);
        }

        // Inserted at index 0, so it is drawn before the container's other children.
        gridContainer.addView((View) grid, 0, layoutParams);

        grid.setGridEventsListener(this);
        grid.buildGrid();

        // After a success stopProgress has zeroed startedTime, so every level after the first
        // restarts the clock here with the time left over.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            startedTime = System.currentTimeMillis();
            // For type 2 items the budget is set only when repeatedCount is 0: 4 × 4500 = 18000
            // ms. Otherwise only the starting level sets a budget: 60000 ms for goal 999, else
            // (goal - start + 1) × 4500, so start 1 and goal 10 give 45000 ms and a bar max of
            // 4500. Other levels keep the saved gameTime and the old max.
            if (levelItem.getType() == 2) {
                if (repeatedCount == 0) {
                    gameTime = miniLevelTime * 4;
                    progressBar.setMax(gameTime / 10);
                }
            } else if (progression.getLevelNumber() == getStartingLevel()) {
                if (goalLevel == 999) {
                    gameTime = 60 * 1000;
                } else {
                    gameTime = (goalLevel - getStartingLevel() + 1) * miniLevelTime;
                }
                progressBar.setMax(gameTime / 10);
            }
            timerHandler.postDelayed(timerRunnable, 0);
        }
        // Runs the flow states, which here means applying ReadyFlowState.
        stateTimer.start();
    }

    /**
     * Builds the scales setup for a level. In every case the first arguments of the two ranges add
     * up to the weights count (2 + 2 = 4, 2 + 3 = 5, 2 + 4 = 6). The second range's last argument
     * grows to 99 at level 20. Levels 8–9 and 10–11 share setups, and any level outside 1–20 gets
     * the level 1 setup.
     */
    private Game30Grid.ScalesGameInfo getGameInfo(final int level) {

        Game30Grid.ScalesGameInfo info = new Game30Grid.ScalesGameInfo();

        List<Game30Grid.ScalesWeightRange> ranges = new ArrayList<>();
        info.setRangeList(ranges);

        switch (level) {
            case 1:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 10));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 10, 20));

                break;
            case 2:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 12));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 12, 24));
                break;
            case 3:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 15));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 12, 25));
                break;
            case 4:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 17));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 12, 27));
                break;
            case 5:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 19));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 12, 30));
                break;
            case 6:
                info.setWeightsCount(5);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 23));
                ranges.add(new Game30Grid.ScalesWeightRange(3, 12, 35));
                break;
            case 7:
                info.setWeightsCount(5);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 25));
                ranges.add(new Game30Grid.ScalesWeightRange(3, 12, 40));
                break;
            case 8:
            case 9:
                info.setWeightsCount(5);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(3, 12, 45));
                break;
            case 10:
            case 11:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 45));
                break;
            case 12:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 55));
                break;
            case 13:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 60));
                break;
            case 14:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 70));
                break;
            case 15:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 75));
                break;
            case 16:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 80));
                break;
            case 17:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 85));
                break;
            case 18:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 90));
                break;
            case 19:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 95));
                break;
            case 20:
                info.setWeightsCount(6);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 30));
                ranges.add(new Game30Grid.ScalesWeightRange(4, 12, 99));
                break;
            default:
                info.setWeightsCount(4);
                ranges.add(new Game30Grid.ScalesWeightRange(2, 1, 10));
                ranges.add(new Game30Grid.ScalesWeightRange(2, 10, 20));
                break;
        }

        // Called only after both ranges have been added.
        info.prepareToUse();
        return info;
    }

    @Override
    protected void updateColors() {
        // The colors are set on the category info before super.updateColors, which runs
        // afterwards.
        CategoryInfo categoryInfo = Games.get().getCategoryInfo(gameInfo);
        categoryInfo.setBackgroundColorResId(R.color.flexibility_background);
        categoryInfo.setGridColorResId(R.color.flexibility_background_grid);

        super.updateColors();
    }

    @Override
    protected void createProgression() {
        // GameProgression21 supplies the level numbers used by getGameInfo and startLevel.
        progression = new GameProgression21();
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> states = new ArrayList<>();
        states.add(new ReadyFlowState());
        stateTimer = new GameFlowStateTimer(states);
    }
}
