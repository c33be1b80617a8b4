/*
 * Builds a square grid of colored cells for a round in which the player names the most common
 * color, then judges that answer through up to three color buttons. startLevel must run before any
 * button click. It stores the round info, rebuilds the rows from the info's color groups plus
 * shuffled filler cells, and shows only the buttons for colors that are present. A click disables
 * the buttons, compares the chosen color with the winner group, plays the button and cell
 * animations, and reports the result to the listener if one is set. Most remaining interface
 * methods do nothing or return 0.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.games.Game32WhichMost;
import com.jalsario.smart.brain.games.logic.GameRandom;
import com.jalsario.smart.brain.games.utils.Converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Game32Grid extends FrameLayout implements GameGrid {

    public static final int FAIL_ANIMATION_DURATION = 300;
    public static final int SUCCESS_ANIMATION_DURATION = 400;

    @BindView(R.id.which_most_cells_layout)
    LinearLayout mCellsLayout;
    @BindView(R.id.which_most_violet)
    WhichMostGameButton mVioletButton;
    @BindView(R.id.which_most_orange)
    WhichMostGameButton mOrangeButton;
    @BindView(R.id.which_most_blue)
    WhichMostGameButton mBlueButton;

    /**
     * Optional, and may stay null: the notify methods check it before each callback.
     */
    private GridEventsListener gridEventsListener;

    /**
     * Null until startLevel sets it. checkForWin and getCorrectButton read it, so it must be set
     * before any button is clicked.
     */
    private Game32WhichMost.WhichMostGameInfo mGameInfo;
    /**
     * Cells in row-major order, rebuilt on each startLevel. animateCorrectCells scans this list to
     * find the cells it highlights.
     */
    private List<WhichMostGameCell> mCellList;

    public Game32Grid(Context context) {
        super(context);
        init();
    }

    public Game32Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game32Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated layout to this frame, so the frame itself is the root
        // that ButterKnife searches to fill the bound fields and click handlers.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_game32, this, true);
        ButterKnife.bind(this, parent);
    }

    public void startLevel(Game32WhichMost.WhichMostGameInfo gameInfo) {
        mGameInfo = gameInfo;

        initCellItems();
        initButtons();
    }

    private void initButtons() {
        // All three buttons are hidden first so that none stays visible from an earlier level. A
        // button shows only if some group has its color.
        mOrangeButton.setVisibility(GONE);
        mVioletButton.setVisibility(GONE);
        mBlueButton.setVisibility(GONE);

        for (Game32WhichMost.ColorGroup group : mGameInfo.getGroupList()) {
            switch (group.getColorType()) {
                case VIOLET:
                    mVioletButton.setVisibility(VISIBLE);
                    break;
                case ORANGE:
                    mOrangeButton.setVisibility(VISIBLE);
                    break;
                case BLUE:
                    mBlueButton.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * Fills the grid in this order: cells for each color group, then up to minCount cells for each
     * additional group, then EMPTY cells for any slots still free. Example: with grid size 4,
     * groups violet 5 and orange 3, and getTotalCellsCount returning 8, there are 8 free slots and
     * minCount is 3. Two additional groups take 3 teal and 3 brown cells, and the last 2 slots
     * become EMPTY, giving 16 cells.
     */
    private void initCellItems() {
        mCellList = new ArrayList<>();

        // Clears the previous level's rows, since mCellList is also replaced.
        mCellsLayout.removeAllViews();

        int margin = Converter.dpToPx(getContext(), 4);

        List<WhichMostGameCell.CellType> cellTypeList = new ArrayList<>();
        for (Game32WhichMost.ColorGroup group : mGameInfo.getGroupList()) {
            for (int z = 0; z < group.getCellCount(); z++) {
                cellTypeList.add(WhichMostGameCell.CellType.parse(group.getColorType()));
            }
        }

        // Additional groups get at most as many cells as the smallest color group
        int minCount = -1;
        // -1 means that no group has been seen yet. With an empty group list it stays -1, and the
        // loop over additional groups then adds nothing.
        for (Game32WhichMost.ColorGroup group : mGameInfo.getGroupList()) {
            if (group.getCellCount() < minCount || minCount < 0) {
                minCount = group.getCellCount();
            }
        }

        // Free slots left after the color groups. If the group total exceeds the grid area, this
        // is negative and no extra cells are added.
        int cellCount = mGameInfo.getGridSize() * mGameInfo.getGridSize() - mGameInfo.getTotalCellsCount();
        for (int x = 0; x < mGameInfo.getAdditionalGroupCount() && cellCount > 0; x++) {
            WhichMostGameCell.CellType cellType;
            // The first additional group is teal, the second brown, and any further ones are
            // EMPTY.
            switch (x) {
                case 0:
                    cellType = WhichMostGameCell.CellType.TEAL;
                    break;
                case 1:
                    cellType = WhichMostGameCell.CellType.BROWN;
                    break;
                default:
                    cellType = WhichMostGameCell.CellType.EMPTY;
            }

            // Stops early once the free slots run out, so later groups may get fewer cells or
            // none.
            for (int i = 0; i < minCount && cellCount > 0; i++, cellCount--) {
                cellTypeList.add(cellType);
            }
        }

        if (cellCount > 0) {
            for (int i = 0; i < cellCount; i++) {
                cellTypeList.add(WhichMostGameCell.CellType.EMPTY);
            }
        }

        // Random placement, so the grid layout gives no hint of the group sizes.
        GameRandom.shuffle(cellTypeList);

        Iterator<WhichMostGameCell.CellType> cellIterator = cellTypeList.iterator();

        for (int row = 0; row < mGameInfo.getGridSize(); row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int column = 0; column < mGameInfo.getGridSize(); column++) {
                WhichMostGameCell cell = new WhichMostGameCell(getContext());
                // If the list is shorter than the grid, the remaining cells never get changeState.
                // If it is longer, the extra entries go unused.
                if (cellIterator.hasNext()) {
                    cell.changeState(cellIterator.next());
                }

                // Width 0 with weight 1 splits each row's width equally among its cells. The row
                // params below do the same for height among the rows.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.weight = 1;

                rowLayout.addView(cell, layoutParams);

                mCellList.add(cell);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            rowLayout.setGravity(Gravity.CENTER);
            mCellsLayout.addView(rowLayout, layoutParams);
            mCellsLayout.invalidate();
        }
    }

    /**
     * checkForWin always passes 0 here, because no single cell drawable stands for this game's
     * answer.
     */
    private void notifySuccessCellClicked(int drawableOfTheCell) {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(drawableOfTheCell);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public void hideChallengeCells() {
        System.err.println("hideChallengeCells");
    }

    //---------------Input----------------------

    private void disableInput() {
        // Only one answer per round counts: the buttons stop being clickable at the first choice.
        mVioletButton.setClickable(false);
        mBlueButton.setClickable(false);
        mOrangeButton.setClickable(false);
    }

    @OnClick(R.id.which_most_violet)
    void onVioletCountClick(WhichMostGameButton button) {
        checkForWin(Game32WhichMost.ColorType.VIOLET, button);
    }

    @OnClick(R.id.which_most_orange)
    void onOrangeCountClick(WhichMostGameButton button) {
        checkForWin(Game32WhichMost.ColorType.ORANGE, button);
    }

    @OnClick(R.id.which_most_blue)
    void onBlueCountClick(WhichMostGameButton button) {
        checkForWin(Game32WhichMost.ColorType.BLUE, button);
    }

    private void checkForWin(Game32WhichMost.ColorType colorType, WhichMostGameButton button) {
        disableInput();

        // The answer is right only if the clicked color matches the winner group's color type.
        if (colorType == mGameInfo.getWinnerGroup().getColorType()) {
            button.animateCorrectAnswer();
            animateCorrectCells(colorType);
            notifySuccessCellClicked(0);
        } else {
            button.animateWrongAnswer();
            // After a wrong answer the right button is still revealed, unless the winner's color
            // has no button.
            WhichMostGameButton correctButton = getCorrectButton();
            if (correctButton != null) {
                correctButton.animateCorrectAnswer();
            }
            notifyFailCellClicked();
        }
    }

    @Nullable
    private WhichMostGameButton getCorrectButton() {
        switch (mGameInfo.getWinnerGroup().getColorType()) {
            case VIOLET:
                return mVioletButton;
            case ORANGE:
                return mOrangeButton;
            case BLUE:
                return mBlueButton;
        }
        return null;
    }

    private void animateCorrectCells(Game32WhichMost.ColorType colorType) {
        // Every cell of the chosen color gets a hint, not only one, because the parsed cell type
        // is matched against each cell's current state.
        final WhichMostGameCell.CellType cellType = WhichMostGameCell.CellType.parse(colorType);

        for (WhichMostGameCell cell : mCellList) {
            if (cell.getState() == cellType) {
                cell.showCorrectHint();
            }
        }
    }

    //---------------UNSUPPORTED----------------------

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void animateFinishCells() {

    }

    @Override
    public void buildGrid() {
        // Only prints to stderr. The grid is built by startLevel instead.
        System.err.println("buildGrid");
    }

    @Override
    public int addSuccessCell() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void rotateGrid(int rotation, int wormRotation, View selectedItem, RotationCompletedListener rotationCompletedListener) {

    }

    @Override
    public void showChallengeCells() {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean onlyOnce) {

    }

    @Override
    public void animateCells() {

    }

    @Override
    public void showRightAnswer() {

    }

    @Override
    public void enableAllCells() {

    }

    @Override
    public void disableAllCells() {

    }

    @Override
    public void changeSuccessDrawable(int drawableResource) {

    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public void hideAllCells() {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawablesToUse) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {

    }
}
