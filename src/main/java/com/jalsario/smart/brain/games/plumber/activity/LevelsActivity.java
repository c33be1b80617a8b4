/*
 * Shows the plumber level map. It reads levels from DataManager's map and sorts them by level
 * number into a LevelAdapter inside a RecyclerView. It spaces the items with a repeating margin
 * pattern and scrolls toward the highest starred level. Tapping a level starts GameActivity with
 * the chosen number, back returns to ChooseMapActivity, and a button opens a store listing. Views
 * are bound in BaseActivity.onCreate, so onCreate here can use them right after calling super.
 */
package com.jalsario.smart.brain.games.plumber.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.plumber.adapter.LevelAdapter;
import com.jalsario.smart.brain.games.plumber.local.DataManager;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;
import com.jalsario.smart.brain.games.smart.ChooseMapActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LevelsActivity extends BaseActivity {

    public static final int LEVELS_COLUMN_COUNT = 3;

    public static final String PLUMBER_PACKAGE_NAME = "com.jalsario.plumber.puzzle&referrer=utm_source%3DSmartBrainGames";

    public static final int EMPTY_LEVEL_NUMBER = 5000;

    public static final int ODD_ROW = 0;
    public static final int EVEN_ROW = 1;

    public static final int FIRST_CELL = 0;
    public static final int SECOND_CELL = 1;
    public static final int THIRD_CELL = 2;

    @BindView(R.id.level_root_layout)
    FrameLayout mRoot;
    @BindView(R.id.map_container)
    RecyclerView mRecyclerView;
    @BindView(R.id.plumber_levels_background)
    ImageView mBackground;

    /**
     * Passes the level number as a String extra under play_level_number, so the receiving screen
     * has to parse it back. The event is logged before the game starts.
     */
    private LevelAdapter.LevelChooserListener mLevelClickListener = new LevelAdapter.LevelChooserListener() {
        @Override
        public void onLevelSelected(GameLevel level) {
            Intent intent = new Intent(LevelsActivity.this, GameActivity.class);
            int levelChoice = level.getLevelNumber();
            intent.putExtra("play_level_number", String.valueOf(levelChoice));
            Analytics.logEvent("Plumber", "Level Started " + level.getLevelNumber());
            LevelsActivity.this.startActivity(intent);
        }
    };
    private LevelAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("Plumber", "Map Opened");
        // Picasso decodes the drawable off the main thread and sets it on the bound view when it
        // is ready.
        Picasso.with(this).load(R.drawable.background_map_2).into(mBackground);

        initLevelMap();
    }

    private void initLevelMap() {
        // Declares that the list's own size does not depend on its items, so changes to the items
        // don't force a relayout of the list.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Map<String, GameLevel> gameLevelsMap = DataManager.getInstance().getGameLevelsMap(this);

        List<GameLevel> gameLevels = new ArrayList<>();
        int lastStarredPosition = 0;
        // Null entries are skipped; lastStarredPosition ends as the highest starred level number
        // (the map's iteration order is not the level order).
        for (String levelNumber : gameLevelsMap.keySet()) {
            if (gameLevelsMap.get(levelNumber) != null) {
                GameLevel gameLevel = gameLevelsMap.get(levelNumber);
                gameLevels.add(gameLevel);
                // Integer.parseInt runs only for starred levels, so a non-numeric key throws
                // NumberFormatException only when its level has stars.
                if (gameLevel.getStars() > 0) {
                    lastStarredPosition = Math.max(lastStarredPosition, Integer.parseInt(levelNumber));
                }
            }
        }

        // Orders levels by ascending number. For example, keys read as 3, 1, 2 give 1, 2, 3, so
        // the adapter order follows the level order rather than the map's order.
        Collections.sort(gameLevels, new Comparator<GameLevel>() {
            @Override
            public int compare(GameLevel gameLevel, GameLevel t1) {
                return gameLevel.getLevelNumber() > t1.getLevelNumber() ? 1 : -1;
            }
        });

        // Final because the item decoration below captures it. The dimension is read once, in
        // pixels.
        final int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.plumber_list_item_horizontal_margin);

        mAdapter = new LevelAdapter(this, gameLevels, mLevelClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // items repeat in a cycle of four; odd positions get a one-sided margin
                int position = parent.getChildLayoutPosition(view);
                // The divisor is four. Position 5 gives 1 and gets a left margin, position 7 gives
                // 3 and a right one, and positions 4 and 6 keep zero offsets.
                switch ((position % (LEVELS_COLUMN_COUNT + 1))) {
                    case 0:
                    case 2:
                        super.getItemOffsets(outRect, view, parent, state); //no margins
                        break;
                    case 1:
                        outRect.left = horizontalMargin;
                        break;
                    case 3:
                        outRect.right = horizontalMargin;
                        break;
                }
            }
        });

        // Skipped when no level has stars. Otherwise the level number itself is used as the
        // adapter position: a highest starred level of 12 scrolls to position 12.
        if (lastStarredPosition > 0) {
            mRecyclerView.scrollToPosition(lastStarredPosition);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_levels;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, because super is never called. Back opens
        // ChooseMapActivity with flags asking to clear the activities above it and the task.
        Intent backIntent = new Intent(this, ChooseMapActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LevelsActivity.this.startActivity(backIntent);
    }

    @OnClick(R.id.get_plumber_button)
    void onGetPlumberClick() {
        Analytics.logEvent("Plumber", "Get Plumber Clicked");
        try {
            // The market scheme goes to an installed store app. If no app handles it,
            // ActivityNotFoundException sends the same id to the web listing, and a failure there
            // is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+PLUMBER_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+PLUMBER_PACKAGE_NAME)));
        }
    }

}
