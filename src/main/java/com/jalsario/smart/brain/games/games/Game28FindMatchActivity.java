/*
 * Runs a timed memory game on a 5-by-7 board of colour and figure elements where exactly one
 * element appears twice, and finding that pair scores and moves to the next level. On the first
 * level the board is drawn fresh. On later levels it is carried forward: the found pair is
 * removed, a new pair is formed from an element already on the board, and unused elements are
 * added. One countdown, driven by timerRunnable and kept in startedTime, gameTime and the base
 * class's pause fields, runs across levels. The countdown stops only on timeout, on a wrong click,
 * or when the game is reset, and each reset clears elements and selectedElement so the next
 * startLevel builds a new board.
 */
package com.jalsario.smart.brain.games.games;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.logic.GameFlowState;
import com.jalsario.smart.brain.games.logic.GameFlowStateTimer;
import com.jalsario.smart.brain.games.logic.GameProgression3;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.ui.Element;
import com.jalsario.smart.brain.games.ui.Game28Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Game28FindMatchActivity extends Game1MemoryGridActivity {
    private static final int COLUMN_COUNT = 5;
    private static final int ROW_COUNT = 7;
    private static final int ELEMENTS_COUNT = 10;
    private static final int NEW_RANDOM_ELEMENTS = 2;
    private static final int MAX_FIGURE_ID = 6;
    /**
     * Time in milliseconds given for each level of a run, so the total countdown is a multiple of
     * it; it is static and not final, so it is shared by every instance.
     */
    protected static int miniLevelTime = 5000;
    private long startedTime;
    private long gameTime;
    /**
     * Board cells indexed as elements.get(column).get(row), 5 columns of 7 rows, with null for an
     * empty cell; it is kept between levels.
     */
    private List<List<Element>> elements;
    /**
     * The element that appears twice on the current board; it is null before the first board of a
     * run.
     */
    private Element selectedElement;
    private Handler timerHandler = new Handler();

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            long pausedLength = 0;
            if (pausedTime != 0) {
                pausedLength = System.currentTimeMillis() - pausedTime;
            }
            // Remaining time is the budget minus elapsed wall time, with finished pauses
            // (pausedDuration) and any pause still in progress added back. Example: gameTime
            // 40000, 15000 ms elapsed, a 2000 ms pause already finished gives 27000 ms left.
            long currentGameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration + pausedLength;

            if (currentGameTime > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerText(currentGameTime);
                    }
                });
                // The runnable re-posts itself every 50 ms, so the bar keeps updating until the
                // time runs out or the callbacks are removed.
                timerHandler.postDelayed(this, 50);
            } else {
                // Zeroing startedTime lets the next startLevel start a fresh countdown.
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

    private void updateTimerText(long millisUntilFinished) {
        // The bar counts in units of 10 ms to match setMax(gameTime / 10); for example, 27000 ms
        // left gives progress 2700.
        progressBar.setProgress((int) (millisUntilFinished / 10));
    }

    private void killTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    private void confirmBackPress() {
        // The countdown is only cancelled when the hint dim is not showing.
        if (mHintDim.getVisibility() != View.VISIBLE) {
            killTimer();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();
        Game28Grid updatedGrid = new Game28Grid(this);
        setGameParams(updatedGrid, progression.getLevelNumber());
        updatedGrid.setGridEventsListener(this);
        updatedGrid.hideChallengeCells();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Index 0 puts the new grid beneath the container's other children, such as the feedback
        // overlays.
        gridContainer.addView(updatedGrid, 0, layoutParams);

        this.grid = updatedGrid;

        // The countdown starts only when none is running, so later levels of the same run keep the
        // time left rather than getting a new budget.
        if (startedTime <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            startedTime = System.currentTimeMillis();

            if (levelItem.getType() == 2) {
                if (repeatedCount == 0) {
                    // On a type 2 level, the first attempt gets four levels' worth of time: 4 ×
                    // 5000 = 20000 ms.
                    this.gameTime = miniLevelTime * 4;
                    progressBar.setMax((int) (gameTime / 10));
                }
            } else {
                if (progression.getLevelNumber() == getStartingLevel()) {
                    if (goalLevel == 999) {
                        gameTime = 60 * 1000;
                    } else {
                        // Example: starting level 1 and goal 8 give (8 − 1 + 1) × 5000 = 40000 ms
                        // and a bar maximum of 4000. At other levels gameTime keeps the remainder
                        // that onFailCellClicked stored.
                        this.gameTime = (goalLevel - getStartingLevel() + 1) * miniLevelTime;
                    }
                    progressBar.setMax((int) (gameTime / 10));
                }
            }

            timerHandler.postDelayed(timerRunnable, 0);
        }

        stateTimer.start();
    }

    private void setGameParams(Game28Grid updatedGrid, int level) {
        // A null board or null selection, as left by retry, finish or a fresh activity, means a
        // new board is built; otherwise the previous board is carried forward.
        boolean newLevel = selectedElement == null || elements == null;
        if (newLevel) {
            setNewGameParams(updatedGrid, level);
        } else {
            setNextGameParams(updatedGrid, level);
        }
    }

    /**
     * Carries the previous board forward. The matched pair is cleared, a new pair is formed from a
     * remaining element, and two unused elements are added. Net result: one more element per
     * level until the board is full.
     */
    private void setNextGameParams(Game28Grid updatedGrid, int level) {
        int[] colors = getResources().getIntArray(R.array.game27_colors);

        // This starts as every colour × figure combination, and each element still on the board is
        // removed from it below, so what remains are unused combinations. The removal depends on
        // Element's equals and hashCode.
        Set<Element> newRandomElements = new HashSet<>();

        for (int color : colors) {
            for (int figure = 0; figure <= MAX_FIGURE_ID; figure++) {
                Element element = new Element();
                element.setColor(color);
                element.setFigure(figure);
                newRandomElements.add(element);
            }
        }

        List<Element> currentElements = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            for (int j = 0; j < elements.get(i).size(); j++) {
                Element currentElement = elements.get(i).get(j);
                if (currentElement != null) {
                    // Both copies of the pair just found are cleared, which frees at least two
                    // cells for the placements below.
                    if (selectedElement.equals(currentElement)) {
                        elements.get(i).set(j, null);
                    } else {
                        currentElements.add(currentElement);
                        newRandomElements.remove(currentElement);
                    }
                }
            }
        }
        int randomElementIndex = GameRandom.nextInt(currentElements.size());
        // The new pair is formed by choosing one of the remaining board elements and placing a
        // second copy of it.
        selectedElement = currentElements.get(randomElementIndex);

        List<Element> randomUniqueElements = new ArrayList<>(newRandomElements);
        Collections.shuffle(randomUniqueElements);
        // The pool must still hold at least two unused colour/figure combinations. Once the board
        // is full, only as many new elements come as there are empty cells left.
        List<Element> newRandomElementsList = randomUniqueElements.subList(0,
                Math.min(NEW_RANDOM_ELEMENTS, COLUMN_COUNT * ROW_COUNT - currentElements.size() - 1));

        int selectedX, selectedY;

        // Random cells are tried until an empty one turns up; the cells freed by the cleared pair
        // guarantee there is one.
        do {
            selectedX = GameRandom.nextInt(COLUMN_COUNT);
            selectedY = GameRandom.nextInt(ROW_COUNT);
        } while (elements.get(selectedX).get(selectedY) != null);
        Point point = new Point(selectedX, selectedY);
        elements.get(selectedX).set(selectedY, selectedElement);

        for (Element element : newRandomElementsList) {
            do {
                selectedX = GameRandom.nextInt(COLUMN_COUNT);
                selectedY = GameRandom.nextInt(ROW_COUNT);
            } while (elements.get(selectedX).get(selectedY) != null);
            point = new Point(selectedX, selectedY);
            elements.get(selectedX).set(selectedY, element);
        }

        // The same list objects are handed to the grid, so later edits here act on what was
        // passed.
        updatedGrid.setGameParams(elements, selectedElement);
    }

    private void setNewGameParams(Game28Grid updatedGrid, int level) {
        int[] colors = getResources().getIntArray(R.array.game27_colors);
        List<Element> randomElements = new ArrayList<>();
        for (int color : colors) {
            for (int figure = 0; figure <= MAX_FIGURE_ID; figure++) {
                Element element = new Element();
                element.setColor(color);
                element.setFigure(figure);
                randomElements.add(element);
            }
        }
        // The shuffle decides which distinct combinations appear on the board.
        Collections.shuffle(randomElements);

        int elementCount = progression.getLevelNumber() + ELEMENTS_COUNT;
        // Example: level 1 gives 11 − 2 = 9 distinct elements, and the copy added below makes 10
        // filled cells and 25 empty ones. The palette must hold at least this many combinations
        // for subList to succeed.
        List<Element> elementList = randomElements.subList(0, elementCount - 2);

        int randomElementIndex = GameRandom.nextInt(elementList.size());
        selectedElement = elementList.get(randomElementIndex);
        // Adding through the sublist inserts the duplicate into the backing list, so elementList
        // grows by one and holds the pair.
        elementList.add(selectedElement);

        while (elementList.size() < COLUMN_COUNT * ROW_COUNT) {
            elementList.add(null);
        }

        // Shuffling after padding with nulls scatters both the elements and the empty cells over
        // all 35 positions.
        Collections.shuffle(elementList);
        elements = new ArrayList<>();

        for (int i = 0; i < COLUMN_COUNT; i++) {
            List<Element> elementColumn = new ArrayList<>();
            for (int j = 0; j < ROW_COUNT; j++) {
                // The flat list is split column by column: position i × 7 + j becomes column i,
                // row j.
                elementColumn.add(elementList.get(i * ROW_COUNT + j));
            }
            elements.add(elementColumn);
        }

        updatedGrid.setGameParams(elements, selectedElement);
    }

    @Override
    protected void exitFromPauseClicked() {
        // Leaving from the pause screen resets the board and the countdown the same way retry
        // does.
        retryFromPauseClicked();
    }

    @Override
    protected void retryFromPauseClicked() {
        super.retryFromPauseClicked();
        progressBar.setVisibility(View.INVISIBLE);
        startedTime = 0;
        // Clearing the board makes the next startLevel build a new one, and startedTime = 0 starts
        // a new countdown.
        elements = null;
        selectedElement = null;
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> states = new ArrayList<>();
        states.add(new StatGameFlowState());
        stateTimer = new GameFlowStateTimer(states);
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        // The score is added at once, but the next level only starts after the animation, in its
        // stop callback.
        userScore += getLevelScore(progression.getLevelNumber());
        textLevelReady.setText("");
        timerContainer.setVisibility(View.VISIBLE);
        animateCorrectAnswer();
        SoundUtils.playSound(this, SoundUtils.SOUND.WIN);
    }

    @Override
    protected void animateCorrectAnswer() {
        // The chain runs three 100 ms steps: the image fades in, then the circle fades in, then
        // both fade out. When the last step stops it moves to the next level.
        mCorrectCircle.setBackgroundResource(R.drawable.icon_ok_2);
        mCorrectImage.setImageResource(R.drawable.icon_ok_1);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);

        ViewAnimator.animate(mCorrectImage)
                .fadeIn()
                .duration(100)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        correctHint.setVisibility(View.VISIBLE);
                        mCorrectImage.setVisibility(View.VISIBLE);
                    }
                })

                .thenAnimate(mCorrectCircle)
                .fadeIn()
                .duration(100)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mCorrectCircle.setVisibility(View.VISIBLE);
                    }
                })

                .thenAnimate(mCorrectImage, mCorrectCircle)
                .fadeOut()
                .duration(100)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        correctHint.setVisibility(View.GONE);
                        mCorrectImage.setVisibility(View.GONE);
                        mCorrectCircle.setVisibility(View.GONE);

                        long pausedLength = 0;
                        if (pausedTime != 0) {
                            pausedLength = System.currentTimeMillis() - pausedTime;
                        }
                        // The remaining time is recomputed as in timerRunnable. The next level
                        // starts only if time remains; otherwise timerRunnable's timeout path ends
                        // the game.
                        long currentGameTime = gameTime - (System.currentTimeMillis() - startedTime) + pausedDuration + pausedLength;

                        if (currentGameTime > 0) {
                            startNextLevel();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onFailCellClicked() {
        // The timer is stopped only when no freeze is active. gameTime then keeps the unused
        // remainder, and startedTime and pausedDuration are zeroed so the next startLevel resumes
        // from that remainder.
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
    protected void finishGame() {
        if (grid != null) {
            // Removing the grid view and clearing the board makes a later start begin with a new
            // board.
            gridContainer.removeView((View) grid);
        }
        elements = null;
        selectedElement = null;
        super.finishGame();
    }

    @Override
    public void retryGame() {
        elements = null;
        selectedElement = null;
        startedTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
        super.retryGame();
    }

    @Override
    protected boolean isEnableLevelTimer() {
        // Returns false; this class runs its own countdown through timerRunnable.
        return false;
    }

    /**
     * This is the only state given to stateTimer, and it has zero duration. When applied it makes
     * the grid clickable and hides the timer container.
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
