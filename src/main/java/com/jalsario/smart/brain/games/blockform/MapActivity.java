/*
 * Shows a scrollable four-column grid of levels and launches the chosen one. onCreate builds the
 * level list in one of two ways: from a JSON array passed in the LEVELS extra or, when that extra
 * is empty, from DataManager for the pack extra. It then hands the list to MapAdapter, whose click
 * callback starts ClassicGameActivity and logs an analytics event. The pack field also acts as a
 * mode flag: it stays -1 on the JSON path, and that value changes what starting a level and
 * pressing back do.
 */
package com.jalsario.smart.brain.games.blockform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;
import com.jalsario.smart.brain.games.blockform.model.MapItem;
import com.jalsario.smart.brain.games.smart.ChooseMapActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    /**
     * Column count of the grid; getCurrentPosition also subtracts it so the scroll target lands
     * one row above the current level.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Appended right after id= in both store URIs, so the referrer parameter travels in the same
     * query string as the package id.
     */
    public static final String BLOCK_PACKAGE_NAME =
            "com.jalsario.smart.puzzles&referrer=" +
                    "utm_source%3DSmartBrainGames";

    @BindView(R.id.map_background)
    ImageView background;
    @BindView(R.id.map_recycler_view)
    RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private MapAdapter adapter;

    private List<MapItem> mapLevels;
    /**
     * -1 means the levels came from the LEVELS extra rather than from a pack; startLevel and
     * onBackPressed branch on it.
     */
    private int pack = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty LEVELS extra wins over the pack extra, and a missing pack extra defaults to
        // 0.
        String levels = getIntent().getStringExtra("LEVELS");
        if (TextUtils.isEmpty(levels)) {
            pack = getIntent().getIntExtra("pack", 0);
            mapLevels = DataManager.getInstance().getMapLevels(pack);
        } else {
            // The anonymous TypeToken subclass captures the generic ArrayList<LevelJson> type so
            // Gson builds LevelJson elements instead of untyped maps.
            Type type = new TypeToken<ArrayList<LevelJson>>() {
            }.getType();

            mapLevels = new ArrayList<>();
            // Each parsed level is wrapped as a MapItem carrying its own level number; pack is
            // left at -1 on this path.
            for (LevelJson levelJson : new Gson().<ArrayList<LevelJson>>fromJson(levels, type)) {
                mapLevels.add(new MapItem(levelJson, levelJson.getLevelNumber(), true));
            }
        }

        loadBackground();
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        updateRecyclerViewData();
    }

    private void updateRecyclerViewData() {
        // Taps arrive here only from cells MapAdapter left clickable, the completed ones and the
        // current one; the level is started first and then logged.
        adapter = new MapAdapter(mapLevels, new MapAdapter.MapListener() {
            @Override
            public void onLevelClick(MapItem level) {
                startLevel(level.getLevel());
                logStartLevelEvent(pack, level.getLevelNumber());
            }
        });
        recyclerView.setAdapter(adapter);
        // Scrolls so the first unfinished level is in view with about a row of earlier levels
        // above it.
        recyclerView.scrollToPosition(getCurrentPosition());
    }

    /**
     * Takes the index of the first uncompleted level in DataManager's list for pack, or the last
     * index when all are completed, moves it back SPAN_COUNT items and clamps at 0. Example: first
     * uncompleted at 10 gives 6; at 2 gives -2, clamped to 0; an empty list gives -1 - 4 = -5,
     * also 0.
     */
    private int getCurrentPosition() {
        List<MapItem> levels = DataManager.getInstance().getMapLevels(pack);
        int position = levels.size() - 1;
        for (int i = 0; i < levels.size(); i++) {
            if (!levels.get(i).isCompleted()) {
                position = i;
                break;
            }
        }

        position = position - SPAN_COUNT;
        return position < 0 ? 0 : position;
    }

    private void loadBackground() {
    }

    /**
     * Passes the level field as JSON plus its number and pack to ClassicGameActivity. A pack map
     * finishes itself, so leaving the game does not land back on it; a map opened from LEVELS
     * stays on the back stack.
     */
    private void startLevel(LevelJson level) {
        Intent playIntent = new Intent(this, ClassicGameActivity.class);
        playIntent.putExtra("STATE", new Gson().toJson(level.getField()));
        playIntent.putExtra("LEVEL", level.getLevelNumber());
        playIntent.putExtra("pack", pack);
        startActivity(playIntent);
        if (pack != -1) {
            finish();
        }
    }

    /**
     * Replaces this screen with ChooseMapActivity using a fade transition and finishes, so back
     * from a pack map leads to pack selection rather than the previous activity.
     */
    private void openPacksActivity() {
        Intent packsIntent = new Intent(this, ChooseMapActivity.class);
        startActivity(packsIntent, ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        finish();
    }

    @Override
    public void onBackPressed() {
        if (pack == -1) {
            super.onBackPressed();
        } else {
            openPacksActivity();
        }
    }

    /**
     * Pack indexes 0 to 4 get a display name; any other value, including -1, leaves it empty. So
     * pack 2, level 7 logs "Classic pack level started 7", while pack -1 logs " pack level started
     * 7".
     */
    private void logStartLevelEvent(int pack, int levelNumber) {
        String packName = "";

        switch (pack) {
            case 0:
                packName = "Relax";
                break;
            case 1:
                packName = "Simple";
                break;
            case 2:
                packName = "Classic";
                break;
            case 3:
                packName = "Hard";
                break;
            case 4:
                packName = "Extra";
                break;
        }

        Analytics.logEvent("MapScreen", packName + " pack level started " + levelNumber);
    }

    @OnClick(R.id.get_block_button)
    void onGetBlockClick() {
        Analytics.logEvent("Blockform", "Get Blockform clicked from Map");
        // Tries the market: scheme first; if no installed app handles it, the
        // ActivityNotFoundException path opens the web store page with the same id instead.
        try {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + BLOCK_PACKAGE_NAME));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" +
                                    BLOCK_PACKAGE_NAME));
            startActivity(intent);
        }
    }

}
