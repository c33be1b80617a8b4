/*
 * Builds each level as a HexView that gets fill and shadow colours for its empty, correct, wrong
 * and unclicked cells, with grid size and winning cell count taken from GameProgression3. The view
 * is added to gridContainer fully transparent, becomes the current grid, and the flow-state timer
 * is then started.
 */
package com.jalsario.smart.brain.games.games;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameProgression3;
import com.jalsario.smart.brain.games.ui.hex.HexView;

/**
 * Level "Hexagons"
 */
public class Game3HexagonsActivity extends Game1MemoryGridActivity {

    @Override
    protected void createProgression() {
        progression = new GameProgression3();
    }

    @Override
    protected void startLevel() {
        changeProgressionIfChallenge();

        HexView hexView = new HexView(this);
        hexView.setEmptyColor(ContextCompat.getColor(this, R.color.grid_empty), ContextCompat.getColor(this, R.color.grid_stroke));

        hexView.setCorrectColor(ContextCompat.getColor(this, R.color.blue_fill), ContextCompat.getColor(this, R.color.blue_shadow));

        hexView.setWrongColor(ContextCompat.getColor(this, R.color.red_fill), ContextCompat.getColor(this, R.color.red_shadow));
        hexView.setUnClickedColor(ContextCompat.getColor(this, R.color.gray_fill), ContextCompat.getColor(this, R.color.gray_shadow));
        // Grid size and winning cell count come from the progression's current step.
        hexView.setGameParams(progression.getCurrentGridSize(), progression.getCurrentWinCells());
        hexView.setGridEventsListener(this);
        hexView.hideChallengeCells();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gridContainer.addView(hexView, 0, layoutParams);

        grid = hexView;
        // The view starts fully transparent, and the state timer is started right after.
        hexView.setAlpha(0f);

        stateTimer.start();
    }
}
