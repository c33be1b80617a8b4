/*
 * Runs an untimed level-based game on a Game27Grid, built from elements that pair a figure index
 * with a color. Each level, setGameParams takes a number of elements, removes some of them at
 * random, and builds a shuffled guess list. That list holds the removed elements plus new decoys,
 * and all four lists go to the grid. Counts rise with the level number. A correct tap scores the
 * level and starts the next one after 500 ms. Each path that replaces the grid or ends the
 * activity first cancels the grid's arrow animation.
 */
package com.jalsario.smart.brain.games.games;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.jalsario.smart.brain.games.ui.Element;
import com.jalsario.smart.brain.games.ui.Game27Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Game27LostActivity extends Game1MemoryGridActivity {

    @Override
    public void onBackPressed() {
        confirmBackPress();
    }

    private void confirmBackPress() {
        // Only the inherited back handling runs, as there is no timer here to stop.
        super.onBackPressed();
    }

    @Override
    protected void exitFromPauseClicked() {
        // Same as retrying from pause, plus the cells' finish animation.
        retryFromPauseClicked();
        grid.animateFinishCells();
    }

    @Override
    public void onSuccessCellClicked(int cellIndex) {
        userScore += getLevelScore(progression.getLevelNumber());
        foreground.setVisibility(View.GONE);
        mGemsTextView.setVisibility(View.VISIBLE);

        grid.animateFinishCells();

        // The next level starts 500 ms later, and the cells are disabled meanwhile so extra taps
        // cannot score again.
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

        // A new grid is created for every level and inserted at index 0, beneath the container's
        // other children.
        grid = new Game27Grid(this);
        setGameParams((Game27Grid) grid, progression.getLevelNumber());
        gridContainer.addView((View) grid, 0, lp);
        // Zeroes the container's vertical margins by editing its existing layout params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;

        grid.setGridEventsListener(this);
        grid.buildGrid();

        stateTimer.start();
    }

    /**
     * known is how many elements are placed, before how many of them are removed, and options the
     * length of the guess list.
     */
    private void setGameParams(Game27Grid grid, int levelNumber) {
        int known, before, options;
        // Each case keeps before ≤ known and before ≤ options ≤ 7, which the removal loop and
        // sublist below need. Level 9 gives 4 placed, 2 removed and 4 guesses.
        switch (levelNumber) {
            case 1:
                known = 2;
                before = 1;
                options = 2;
                break;
            case 2:
                known = 3;
                before = 1;
                options = 2;
                break;
            case 3:
                known = 3;
                before = 1;
                options = 3;
                break;
            case 4:
                known = 4;
                before = 1;
                options = 3;
                break;
            case 5:
                known = 4;
                before = 1;
                options = 3;
                break;
            case 6:
                known = 4;
                before = 1;
                options = 3;
                break;
            case 7:
                known = 3;
                before = 2;
                options = 3;
                break;
            case 8:
                known = 4;
                before = 2;
                options = 3;
                break;
            case 9:
                known = 4;
                before = 2;
                options = 4;
                break;
            case 10:
                known = 5;
                before = 2;
                options = 4;
                break;
            case 11:
                known = 5;
                before = 2;
                options = 5;
                break;
            case 12:
                known = 6;
                before = 3;
                options = 5;
                break;
            case 13:
                known = 6;
                before = 3;
                options = 5;
                break;
            case 14:
                known = 6;
                before = 3;
                options = 5;
                break;
            default:
                known = 6;
                before = 3;
                options = 6;
                break;
        }

        List<Element> elements = new ArrayList<>();
        // Seven elements with figures 0 to 6, so each figure occurs once.
        for (int i = 0; i <= 6; ++i) {
            Element element = new Element();
            element.setFigure(i);
            elements.add(element);
        }
        Collections.shuffle(elements);

        // Colors go to the shuffled elements by position, so the resource array may hold at most
        // seven entries. Any element past its length keeps the color Element starts with.
        int[] colorArray = getResources().getIntArray(R.array.game27_colors);
        List<Integer> colors = new ArrayList<>();
        for (int c : colorArray) {
            colors.add(c);
        }
        Collections.shuffle(colors);
        for (int i = 0; i < colors.size(); ++i) {
            Element element = elements.get(i);
            element.setColor(colors.get(i));
        }

        // knownElements is a view of the first known elements. finishElements copies it and loses
        // before random members, which move into lostElements.
        List<Element> knownElements = elements.subList(0, known);
        List<Element> finishElements = new ArrayList<>(knownElements);
        Set<Element> lostElements = new HashSet<>();
        while (lostElements.size() < before) {
            Element e = finishElements.remove(GameRandom.nextInt(finishElements.size()));
            lostElements.add(e);
        }
        List<Element> guessElements = new ArrayList<>(lostElements);

        // Collects the figures no removed element uses, so a decoy never copies a removed figure
        // but may share one with a remaining element.
        List<Integer> restFigures = new ArrayList<>();
        for (int i = 0; i <= 6; ++i) {
            boolean found = false;
            for (Element e : guessElements) {
                if (e.getFigure() == i) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                restFigures.add(i);
            }
        }

        Collections.shuffle(restFigures);
        // Adds options minus the removed count as decoys, each with a random palette color; level
        // 9 adds 4 - 2 = 2.
        for (Integer figure : restFigures.subList(0, options - guessElements.size())) {
            int color = colors.get(GameRandom.nextInt(colors.size()));
            guessElements.add(new Element(color, figure));
        }
        // Shuffling mixes the removed elements in among the decoys instead of leaving them first.
        Collections.shuffle(guessElements);

        grid.startLevel(knownElements, finishElements, guessElements, lostElements);
    }

    @Override
    protected void updateColors() {
        // Colors come from the game's category; adjustAlpha gives a dimmed background for
        // timerContainer and a faint fill for timerView.
        CategoryInfo categoryInfo = Games.get().getCategoryInfo(gameInfo);

        int backgroundColor = ContextCompat.getColor(this, categoryInfo.getBackgroundColorResId());
        int elementColor = ContextCompat.getColor(this, categoryInfo.getElementsColorResId());
        int backgroundDimmed = adjustAlpha(backgroundColor, 170);

        // The root gets a fixed light color, and the grid background's color and bitmap are
        // cleared.
        root.setBackgroundColor(Color.parseColor("#f6f7f7"));
        gridBackground.setBackgroundColor(Color.TRANSPARENT);
        gridBackground.setImageBitmap(null);

        foreground.setBackgroundColor(backgroundColor);
        timerContainer.setBackgroundColor(backgroundDimmed);
        progressBar.setProgressColor(elementColor);
        progressBar.setProgressBackgroundColor(Color.TRANSPARENT);
        textLevelReady.setTextColor(elementColor);
        timerView.setTextColor(elementColor);
        timerView.setFillColor(adjustAlpha(elementColor, 30));
    }

    @Override
    protected void createProgression() {
        progression = new GameProgression21();
    }

    @Override
    protected void createGameFlowStates() {
        List<GameFlowState> stateList = new ArrayList<>();
        stateList.add(new ReadyFlowState());
        stateTimer = new GameFlowStateTimer(stateList);
    }

    @Override
    public void retryGame() {
        // Stops the current grid's arrow animation before the inherited retry; restartLevel,
        // startNextLevel, finishGame and onDestroy do the same.
        if (grid != null) {
            ((Game27Grid) grid).cancelArrowsAnimation();
        }

        super.retryGame();
    }

    @Override
    public void restartLevel() {
        if (grid != null) {
            ((Game27Grid) grid).cancelArrowsAnimation();
        }

        super.restartLevel();
    }

    @Override
    protected void startNextLevel() {
        if (grid != null) {
            ((Game27Grid) grid).cancelArrowsAnimation();
        }

        super.startNextLevel();
    }

    @Override
    protected void finishGame() {
        if (grid != null) {
            ((Game27Grid) grid).cancelArrowsAnimation();
        }
        // Also removes every view from gridContainer, the grid included, before the inherited
        // finish.
        gridContainer.removeAllViews();

        super.finishGame();
    }

    @Override
    protected void onDestroy() {
        if (grid != null) {
            ((Game27Grid) grid).cancelArrowsAnimation();
        }

        super.onDestroy();
    }

    /**
     * Applied when stateTimer starts in startLevel, with zero duration. It hides the hint and
     * timer container, enables the pause panel, sets the ready text, animates the cells and calls
     * showChallenge.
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
