package com.jalsario.smart.brain.games.games;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.ui.ElementGame14;
import com.jalsario.smart.brain.games.ui.Game14Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Level "Order": numbered figures on a 5x7 board, tapped in ascending order. The board holds two
 * more figures than the memory grid's win cells at the level.
 */
public class Game14OrderActivity extends Game1MemoryGridActivity {
    private static final int MAX_ELEMENTS = 35;
    private static final int MAX_NUMBER = 99;
    private static final int FIGURES = 4;

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();

        Game14Grid game14Grid = new Game14Grid(this);
        game14Grid.setElements(createElements(Math.min(MAX_ELEMENTS, progression.getCurrentWinCells() + 2)));
        game14Grid.setGridEventsListener(this);
        game14Grid.hideChallengeCells();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gridContainer.addView(game14Grid, 0, layoutParams);

        grid = game14Grid;
        game14Grid.setAlpha(0f);

        stateTimer.start();
    }

    private List<ElementGame14> createElements(int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int number = 1; number <= MAX_NUMBER; number++) {
            numbers.add(number);
        }
        GameRandom.shuffle(numbers);
        numbers = new ArrayList<>(numbers.subList(0, count));
        List<Integer> ascending = new ArrayList<>(numbers);
        Collections.sort(ascending);

        int color = ContextCompat.getColor(this, Games.get().getCategoryInfo(gameInfo).getElementsColorResId());
        List<ElementGame14> elements = new ArrayList<>();
        for (Integer number : numbers) {
            ElementGame14 element = new ElementGame14();
            element.number = number;
            element.order = ascending.indexOf(number);
            element.figure = GameRandom.nextInt(FIGURES);
            element.color = color;
            elements.add(element);
        }
        return elements;
    }

    @Override
    public void onFailCellClicked() {
        animateFailedAnswer();
        super.onFailCellClicked();
    }
}
