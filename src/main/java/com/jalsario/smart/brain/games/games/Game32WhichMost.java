/*
 * Runs a timed level in which the player must tap the colour group that has the most cells on a
 * freshly built Game32Grid. Each level, startLevel builds a WhichMostGameInfo that splits a
 * growing number of cells between two or three randomly coloured groups and records the largest
 * group as the winner. One countdown, gameTime, is shared across levels: stopProgress banks
 * whatever time is left, so the next level goes on from that value unless startLevel resets it. A
 * success adds score and starts the next level after 400 ms; a failure shows the failure screen
 * after 150 ms; if the clock reaches zero, the timeout screen is shown.
 */
package com.jalsario.smart.brain.games.games;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression21;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.model.CategoryInfo;
import com.jalsario.smart.brain.games.ui.Game32Grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Flexibility game
 */
public class Game32WhichMost extends Game1MemoryGridActivity {

    /**
     * Time budget in milliseconds; gameTime is set back to it only on the starting level, or on
     * the first repetition of a type 2 level item.
     */
    private static final int LEVEL_TIME = 15000;

    /**
     * A level's cell count is this plus the level number, so level 1 has 10 cells and level 20 has
     * 29.
     */
    private static final int MIN_CELLS_COUNT = 9;

    private Handler timerHandler = new Handler();
    /**
     * Remaining time as of the last stopProgress, in milliseconds; it carries over from one level
     * to the next.
     */
    private long gameTime;
    /**
     * Wall-clock start of the running countdown; 0 means no countdown is running, and startLevel
     * then starts one.
     */
    private long startedTime;
    /**
     * Ticks every 20 ms and recomputes the remaining time from the clock instead of counting
     * ticks. For example, with gameTime 15000, a start 4000 ms ago, 1000 ms of finished pauses and
     * a pause running for 500 ms, it gets 15000 - 4000 + 1000 + 500 = 12500.
     */
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // A non-zero pausedTime means a pause is in progress; adding its length so far keeps
            // the clock from running down while the game is paused.
            long actualPauseDuration = pausedTime != 0 ? System.currentTimeMillis() - pausedTime : 0;
            final long time = gameTime -
                    (System.currentTimeMillis() - startedTime) + pausedDuration + actualPauseDuration;
            if (time > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(time);
                    }
                });
                // Reposts itself only while time remains, so the loop ends by itself at zero.
                timerHandler.postDelayed(this, 20);
            } else {
                // Clearing startedTime lets the next startLevel start a new countdown.
                startedTime = 0;
                progressBar.setVisibility(View.INVISIBLE);
                // Skips the finish animation and the timeout screen once the activity is closing.
                if (!isFinishing()) {
                    grid.animateFinishCells();
                    showTimeout(true);
                }
            }
        }
    };

    /**
     * The progress bar counts in 10 ms units to match the max set in startLevel, so 12500 ms shows
     * as 1250 of 1500.
     */
    private void updateTimerText(long time) {
        progressBar.setProgress((int) (time / 10));
    }

    private void killTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    /**
     * Removes pending ticks so that none runs on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    private void confirmBackPress() {
        killTimer();
        super.onBackPressed();
    }

    /**
     * Stops the countdown the same way a retry does, then also plays the finish animation on the
     * cells.
     */
    @Override
    protected void exitFromPauseClicked() {
        retryFromPauseClicked();
        grid.animateFinishCells();
    }

    /**
     * Stops the countdown and clears startedTime so that the next startLevel restarts it; gameTime
     * is left as it is.
     */
    @Override
    protected void retryFromPauseClicked() {
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Banks the remaining time and disables the cells so that no further taps count, then shows
     * the failure screen 150 ms later.
     */
    @Override
    public void onFailCellClicked() {
        stopProgress();
        timerHandler.removeCallbacks(timerRunnable);
        grid.disableAllCells();

        foreground.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFailure();
            }
        }, 150);
    }

    /**
     * Scores the level and banks the remaining time before anything else, so the 400 ms before the
     * next level does not use up the clock; the cells are disabled so that no tap counts during
     * that delay.
     */
    @Override
    public void onSuccessCellClicked(int cellIndex) {
        SoundUtils.playSound(this, SoundUtils.SOUND.TAP);

        stopProgress();
        userScore += getLevelScore(progression.getLevelNumber());

        foreground.setVisibility(View.GONE);
        mGemsTextView.setVisibility(View.VISIBLE);
        grid.animateFinishCells();

        foreground.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextLevel();
            }
        }, 400);
        grid.disableAllCells();
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    /**
     * Stores the time left into gameTime and clears the running state. For example, 15000 - 6000
     * elapsed + 1000 paused leaves 10000 for the next level. A pause still running is not added
     * here, and the whole step is skipped while freezeRunnable is set.
     */
    private void stopProgress() {
        if (freezeRunnable == null) {
            gameTime = gameTime -
                        (System.currentTimeMillis() - startedTime) + pausedDuration;
            pausedDuration = 0;
            startedTime = 0;
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected void startLevel() {

        // Each call builds a new grid from getGameInfo for the current level number and adds it to
        // gridContainer. It then starts the countdown only if none is running.
        changeProgressionIfChallenge();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        grid = new Game32Grid(this);

        ((Game32Grid)grid).startLevel(getGameInfo(progression.getLevelNumber()));

        // The cast works only when gridContainer sits in a LinearLayout; otherwise the error is
        // logged and the margins stay as they are.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            gridContainer.setLayoutParams(params);
        } catch (ClassCastException exception) {
            Log.e("Level Sales", "Wrong LayoutParams type", exception);
        }

        // Index 0 places the grid beneath the container's other children.
        gridContainer.addView((View) grid, 0, layoutParams);

        grid.setGridEventsListener(this);
        grid.buildGrid();

        // Chooses the time budget. A type 2 item resets it only when repeatedCount is 0; any other
        // item resets it only on the starting level. In every other case the banked gameTime from
        // the previous level is kept.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            startedTime = System.currentTimeMillis();
            if (levelItem.getType() == 2) {
                if (repeatedCount == 0) {
                    gameTime = LEVEL_TIME;
                    progressBar.setMax(gameTime / 10);
                }
            } else {
                if (progression.getLevelNumber() == getStartingLevel()) {
                    gameTime = LEVEL_TIME;
                    progressBar.setMax(gameTime / 10);
                }
            }
            // A zero delay makes the first tick run as soon as the message queue reaches it.
            timerHandler.postDelayed(timerRunnable, 0);
        }

        // Runs the flow states; the only one here is ReadyFlowState.
        stateTimer.start();
    }

    /**
     * Maps a level number to the grid settings. For example, level 15 gives 9 + 15 = 24 cells, 1
     * additional group (14 or more), grid size 7 (10 to 16) and three groups (above 5).
     */
    private WhichMostGameInfo getGameInfo(int levelNumber) {
        int cellsCount = MIN_CELLS_COUNT + levelNumber;

        int addGroupsCount = 0;

        if (levelNumber >= 20) {
            addGroupsCount = 2;
        } else if (levelNumber >= 14) {
            addGroupsCount = 1;
        }

        int gridSize = 6;
        if (levelNumber >= 17) {
            gridSize = 8;
        } else if (levelNumber >= 10) {
            gridSize = 7;
        }

        LevelType levelType = LevelType.TWO_GROUPS;
        if (levelNumber > 5) {
            levelType = LevelType.THREE_GROUPS;
        }
        return new WhichMostGameInfo(cellsCount, levelType, addGroupsCount, gridSize);
    }

    @Override
    protected void updateColors() {
        CategoryInfo categoryInfo = Games.get().getCategoryInfo(gameInfo);
        categoryInfo.setBackgroundColorResId(R.color.flexibility_background);
        categoryInfo.setGridColorResId(R.color.flexibility_background_grid);

        super.updateColors();
    }

    @Override
    protected void createProgression() {
        progression = new GameProgression21();
    }

    /**
     * A single state with zero duration, so the level is ready at once.
     */
    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> gameFlowState = new ArrayList<>();
        gameFlowState.add(new ReadyFlowState());

        stateTimer = new GameFlowStateTimer(gameFlowState);
    }

    /**
     * Hides the hint and the timer container, enables pausing, animates the cells in and shows the
     * challenge.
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

    /**
     * Splits totalCellsCount among the colour groups, keeps the counts summing to that total, and
     * makes sure that one group is strictly the largest.
     */
    public static class WhichMostGameInfo {

        /**
         * Two groups: the first gets 30 to 70 percent of the cells. Three groups: the first gets
         * 10 to 40 percent, and the rest is split with the two-group range.
         */
        private static final float MIN_PERCENTAGE_TWO_GROUP = 0.3f;
        private static final float MAX_PERCENTAGE_TWO_GROUP = 0.7f;

        private static final float MIN_PERCENTAGE_THREE_GROUP = 0.1f;
        private static final float MAX_PERCENTAGE_THREE_GROUP = 0.4f;

        private int totalCellsCount;

        /**
         * Holds the groups in creation order; winnerGroup is one of these same objects.
         */
        private List<ColorGroup> groupList;
        private ColorGroup winnerGroup;
        private int additionalGroupCount;

        private int gridSize;


        public WhichMostGameInfo(int totalCellsCount, LevelType levelType, int additionalGroupCount, int gridSize) {
            this.totalCellsCount = totalCellsCount;
            this.additionalGroupCount = additionalGroupCount;
            this.gridSize = gridSize;
            prepareGroups(levelType);
        }

        /**
         * Shuffling the colour list gives each group a different random colour; with only three
         * colours, at most three groups can be made. For example, 15 cells with factors 0.2 and
         * 0.5 give 3, then 6 of the remaining 12, then 6, and fixEqualMax turns the tie into 7 and
         * 5.
         */
        private void prepareGroups(LevelType levelType) {
            groupList = new ArrayList<>();

            int totalCellsCount = this.totalCellsCount;
            List<ColorType> preparedColorTypes = new ArrayList<>(Arrays.asList(ColorType.values()));
            GameRandom.shuffle(preparedColorTypes);

            if (levelType == LevelType.TWO_GROUPS) {
                int maxCountFirstGroup = getClosestInt(totalCellsCount * GameRandom.nextDouble(
                                                        MIN_PERCENTAGE_TWO_GROUP,
                                                        MAX_PERCENTAGE_TWO_GROUP));
                ColorGroup group1 = new ColorGroup(preparedColorTypes.get(0), maxCountFirstGroup);
                groupList.add(group1);
                ColorGroup group2 = new ColorGroup(preparedColorTypes.get(1), totalCellsCount - maxCountFirstGroup);
                groupList.add(group2);

            } else {
                int maxCountFirstGroup = getClosestInt(totalCellsCount * GameRandom.nextDouble(
                                                        MIN_PERCENTAGE_THREE_GROUP,
                                                        MAX_PERCENTAGE_THREE_GROUP));
                ColorGroup group1 = new ColorGroup(preparedColorTypes.get(0), maxCountFirstGroup);
                groupList.add(group1);

                int maxCountRest = totalCellsCount - maxCountFirstGroup;
                int maxCountSecondGroup = getClosestInt(maxCountRest * GameRandom.nextDouble(
                        MIN_PERCENTAGE_TWO_GROUP,
                        MAX_PERCENTAGE_TWO_GROUP));
                ColorGroup group2 = new ColorGroup(preparedColorTypes.get(1), maxCountSecondGroup);
                groupList.add(group2);
                ColorGroup group3 = new ColorGroup(preparedColorTypes.get(2), maxCountRest - maxCountSecondGroup);
                groupList.add(group3);
            }
            fixEqualMax(groupList);
        }

        /**
         * Picks the first group that reaches the highest count as the winner. If a later group
         * equals it, one cell moves from that group to the winner, which keeps the total and
         * leaves a single largest group. For example, 5 and 5 become 6 and 4. With 5, 5 and 5,
         * only the last group tracked as equal loses a cell, giving 6, 5 and 4.
         */
        private void fixEqualMax(List<ColorGroup> groupList) {
            int max = -1;
            ColorGroup maxGroup = null;
            ColorGroup equalMaxGroup = null;
            for (ColorGroup group : groupList) {
                int count = group.getCellCount();
                if (count > max) {
                    max = count;
                    equalMaxGroup = null;
                    maxGroup = group;
                } else if (count == max) {
                    equalMaxGroup = group;
                }
            }
            winnerGroup = maxGroup;
            if (equalMaxGroup != null && maxGroup != null) {
                equalMaxGroup.cellCount--;
                maxGroup.cellCount++;
            }
        }

        /**
         * Draws a random share of totalCount and adds one if the result equals half the total,
         * rounded. For example, with totalCount 10, a draw of 5 becomes 6.
         */
        private static int getElementsCount(double minPercentage, double maxPercentage, double totalCount) {
            int count = getClosestInt(GameRandom.nextDouble(minPercentage, maxPercentage) * totalCount);
            if (count == getClosestInt(totalCount / 2f)) {
                count++;
            }
            return count;
        }

        public int getTotalCellsCount() {
            return totalCellsCount;
        }

        public List<ColorGroup> getGroupList() {
            return groupList;
        }

        public ColorGroup getWinnerGroup() {
            return winnerGroup;
        }

        public int getAdditionalGroupCount() {
            return additionalGroupCount;
        }

        public int getGridSize() {
            return gridSize;
        }

        /**
         * Rounds half up for non-negative values, so 4.5 gives 5 and 4.49 gives 4.
         */
        private static int getClosestInt(double val) {
            return (int)(val + 0.5);
        }
    }

    /**
     * cellCount is changed directly by fixEqualMax, so the counts can differ from the values given
     * to the constructor.
     */
    public static class ColorGroup {

        private ColorType colorType;
        private int cellCount;

        public ColorGroup(ColorType colorType, int cellCount) {
            this.colorType = colorType;
            this.cellCount = cellCount;
        }

        public ColorType getColorType() {
            return colorType;
        }

        public int getCellCount() {
            return cellCount;
        }
    }


    public enum LevelType {
        TWO_GROUPS,
        THREE_GROUPS;
    }

    /**
     * Three colours, which matches the highest index used by prepareGroups.
     */
    public enum ColorType {
        VIOLET,
        ORANGE,
        BLUE;
    }
}
