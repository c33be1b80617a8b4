/*
 * Runs a pair-matching level on a Game33Grid whose size is taken from a fixed table keyed by the
 * level number. startLevel picks columns × rows / 2 distinct card images, duplicates them into
 * pairs, shuffles them and passes them to the grid together with the screen's shorter side. The
 * grid reports events back: each matched pair adds score; a solved grid either goes to the next
 * level in a single game or finishes the game; each wrong tap costs a life.
 */
package com.jalsario.smart.brain.games.games;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.ui.Game33Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Mahjong game
 */
public class Game33MahjongActivity extends Game1MemoryGridActivity {

    /**
     * Set by initGridParams before each grid is built; turns is always the cell count.
     */
    private int columns;
    private int rows;
    private int turns;

    /**
     * Drops the top margin and sets a bottom margin from a dimension resource; this assumes the
     * container's layout params are LinearLayout params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridContainer.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.one_and_only_bottom_margin);

        gridContainer.setLayoutParams(params);
    }

    /**
     * Every success event enables the hint button again.
     */
    @Override
    public void onSuccessCellClicked(int eventCode) {
        if (mHintBtn != null) {
            mHintBtn.setEnabled(true);
        }
        // 1: a matching pair was found, 2: the whole grid is solved
        if (eventCode == 1) {
            userScore += getLevelScore(progression.getLevelNumber());
            gameName.setText(String.valueOf(userScore * mBoostKoef));
        } else if (eventCode == 2) {
            // In a single game a solved grid goes straight to the next level (a tutorial ends as
            // any game's first level does). The old grid view is removed first so the container
            // holds only one grid.
            if (isSingleGame && !isTutorial) {
                gridContainer.removeView((View) grid);
                levelItem.setLevel(levelItem.getLevel() + 1);
                startLevel();
            } else {
                // Disabling the pause panel stops the player from pausing during the 200 ms before
                // finishGame; the panel is enabled again just before finishGame runs.
                disablePausePanel();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            enablePausePanel();
                            finishGame();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Each wrong tap uses one life; the base failure handling runs only after failsCount goes past
     * maxFails. For example, with maxFails 3 it runs on the fourth wrong tap.
     */
    @Override
    public void onFailCellClicked() {
        failsCount++;
        updateLives();
        if (failsCount > maxFails) {
            super.onFailCellClicked();
        }
    }

    /**
     * The grid also has to be told about the bought life through addLife.
     */
    @Override
    protected void buyLife() {
        super.buyLife();
        ((Game33Grid) grid).addLife();
    }

    /**
     * The level comes from levelItem rather than from progression. The shorter screen side is
     * passed so that the grid fits in either orientation, and half the cell count is the number of
     * distinct images needed, one for each pair.
     */
    @Override
    protected void startLevel() {

        changeProgressionIfChallenge();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int levelNumber = levelItem.getLevel();
        initGridParams(levelNumber);

        grid = new Game33Grid(
                this,
                columns,
                rows,
                Math.min(size.x, size.y),
                getLevelImages(columns * rows / 2));
        grid.buildGrid();
        grid.setGridEventsListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gridContainer.addView((View) grid, 0, layoutParams);
    }

    /**
     * Draws images without repeating any, then doubles the list so that each image appears exactly
     * twice, and shuffles it. For example, 6 cells need 3 images, which become 6 entries.
     * quantityCells must not be more than the 15 images in source; the largest grid, 5 × 6, uses
     * all 15.
     */
    private List<Integer> getLevelImages(int quantityCells) {
        Random r = new Random(System.currentTimeMillis());

        List<Integer> source = new ArrayList<>();
        source.add(R.drawable.mahjong_card_dots_1);
        source.add(R.drawable.mahjong_card_dots_2);
        source.add(R.drawable.mahjong_card_dots_3);

        source.add(R.drawable.mahjong_card_dragon_1);
        source.add(R.drawable.mahjong_card_dragon_2);
        source.add(R.drawable.mahjong_card_dragon_3);

        source.add(R.drawable.mahjong_card_flower_1);
        source.add(R.drawable.mahjong_card_flower_2);
        source.add(R.drawable.mahjong_card_flower_3);

        source.add(R.drawable.mahjong_card_season_1);
        source.add(R.drawable.mahjong_card_season_2);

        source.add(R.drawable.mahjong_card_symbol_1);
        source.add(R.drawable.mahjong_card_symbol_2);

        source.add(R.drawable.mahjong_card_wind_1);
        source.add(R.drawable.mahjong_card_wind_2);

        List<Integer> target = new ArrayList<>();

        while (target.size() < quantityCells) {
            Integer item = source.get(r.nextInt(source.size()));
            target.add(item);
            // item is an Integer, so this removes by value instead of by index, which keeps a
            // drawn image from being picked again.
            source.remove(item);
        }

        target.addAll(target);
        Collections.shuffle(target);
        return target;
    }

    /**
     * Every size in the table has an even cell count (6, 8, 12, 16, 20, 24 and 30), so all cells
     * can be filled with pairs; level 7 and anything not listed use 5 × 6.
     */
    private void initGridParams(int levelNumber) {
        switch (levelNumber) {
            case 1:
                columns = 2;
                rows = 3;
                turns = columns * rows;
                break;
            case 2:
                columns = 2;
                rows = 4;
                turns = columns * rows;
                break;
            case 3:
                columns = 3;
                rows = 4;
                turns = columns * rows;
                break;
            case 4:
                columns = 4;
                rows = 4;
                turns = columns * rows;
                break;
            case 5:
                columns = 4;
                rows = 5;
                turns = columns * rows;
                break;
            case 6:
                columns = 4;
                rows = 6;
                turns = columns * rows;
                break;
            case 7:
                columns = 5;
                rows = 6;
                turns = columns * rows;
                break;
            default:
                columns = 5;
                rows = 6;
                turns = columns * rows;
                break;
        }
    }
}
