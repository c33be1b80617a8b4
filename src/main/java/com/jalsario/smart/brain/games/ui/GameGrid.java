/*
 * Declares the calls a game screen makes on its grid: setting up cells and drawables, revealing
 * and hiding the cells to remember, gating taps, animating and reading progress, with tap results
 * sent to the listener given through setGridEventsListener.
 */
package com.jalsario.smart.brain.games.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * What every game grid offers its activity. A grid may throw UnsupportedOperationException from
 * the calls its game never makes.
 */
public interface GameGrid {
    void setGridEventsListener(GridEventsListener listener);

    void showChallengeCells();

    void hideChallengeCells();

    void disableAllCells();

    void enableAllCells();

    /**
     * In HexView this counts correct taps so far, while getSuccessCells counts the cells to find;
     * equal counts mean the round is won.
     */
    int getCurrentSuccessCellsClicked();

    void rotateGrid(int from, int to, View view, RotationCompletedListener listener);

    int addSuccessCell();

    void enableSuccessCells();

    void clearWrongCells();

    void setCellTypes(int cellTypes);

    int getSuccessCells();

    void hideAllCells();

    void setDrawableIdsToUse(List<Integer> drawableIds);

    void setDrawablesToUse(List<Drawable> drawables);

    void setUserEachDrawableOnlyOnce(boolean eachOnlyOnce);

    void changeSuccessDrawable(int id);

    void animateCells();

    void animateFinishCells();

    void buildGrid();

    void showRightAnswer();
}
