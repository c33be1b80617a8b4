/*
 * Runs one classic level built from intent extras: a JSON grid of figure ids under "STATE", a
 * level number and an optional pack. onCreate cleans the grid, cuts each figure id out of it into
 * a cropped matrix with copy and trim, and hands grid and figures to the game view. Winning inside
 * a pack saves progress and offers the next level, which is started by relaunching this activity
 * with new extras. Leaving a pack goes to the map. Without a pack, winning or going back just
 * closes the screen.
 */
package com.jalsario.smart.brain.games.blockform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;
import com.jalsario.smart.brain.games.blockform.dialog.DialogGetBlock;
import com.jalsario.smart.brain.games.blockform.dialog.DialogWin;
import com.jalsario.smart.brain.games.blockform.model.LevelJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassicGameActivity extends GameActivity {
    /**
     * Defaults to -1 when the extra is missing; onWin and onBackPressed branch on that value.
     */
    public static final String PACK_EXTRA = "pack";
    /**
     * Grid cells above this id are cleared, and ids 1 through this value are each tried as a
     * figure.
     */
    private static final int MAX_FIGURE_ID = 10;
    @BindView(R.id.levelNumber)
    TextView levelNumberTextView;
    @BindView(R.id.hints_count)
    TextView hintsCount;
    private DialogGetBlock mGetBlockDialog;
    private int score;
    private int bestScore;
    private int pack;
    private LevelJson levelJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // updateScore only raises bestScore in memory; this class never writes it back.
        bestScore = ScoreUtils.getBestScore();
        updateScore();
        pack = getIntent().getIntExtra(PACK_EXTRA, -1);
        // Rows of integer cells in JSON, as written by startLevel, for example [[0,1,1],[0,0,2]].
        String state = getIntent().getStringExtra("STATE");
        int levelNumber = getIntent().getIntExtra("LEVEL", 0);
        Type typesArrayList = new TypeToken<ArrayList<ArrayList<Integer>>>() {}.getType();
        List<List<Integer>> savedState = new Gson().fromJson(state,
                typesArrayList);
        // Ids above MAX_FIGURE_ID are set to 0 in place, so they become empty both in the field
        // and in every figure. For example, the row [0,12,3] becomes [0,0,3].
        for (int i = 0; i < savedState.size(); i++){
            for (int j = 0; j < savedState.get(i).size(); j++){
                if (savedState.get(i).get(j) > MAX_FIGURE_ID) {
                    savedState.get(i).set(j, 0);
                }
            }
        }
        // Each id gets a fresh copy because trim overwrites every other cell. Ids missing from the
        // grid return null and get no key, so the map keys can skip numbers.
        Map<Integer, int[][]> figures = new HashMap<>();
        for (int i = 1; i <= MAX_FIGURE_ID; i++) {
            int[][] figure = trim(copy(savedState), i);
            if (figure != null) {
                figures.put(i, figure);
            }
        }
        levelJson = new LevelJson();
        levelJson.setLevelNumber(levelNumber);
        levelJson.setField(savedState);
        gameView.setLevelJson(levelJson, figures, 3);
        levelNumberTextView.setText("Level " + levelNumber);
        Analytics.logEvent("Blockform", "Level started " + levelNumber);
    }

    /**
     * Deep copy of the lists into arrays. Each row keeps its own length, and an empty source gives
     * a zero-length array.
     */
    public static int[][] copy(List<List<Integer>> source) {
        int[][] target = new int[source.size()][];
        for (int i = 0; i < source.size(); i++) {
            List<Integer> list = source.get(i);
            target[i] = new int[list.size()];
            for (int j = 0; j < list.size(); j++) {
                target[i][j] = list.get(j);
            }
        }
        return target;
    }

    /**
     * Changes matrix in place, setting every cell not equal to figureId to 0, and returns null
     * when the id is absent. Otherwise it returns the bounding box of that id. Example: a 3x4 grid
     * holding id 2 at (1,1), (1,2) and (2,2) gives startRow 1, endRow 3, startCol 1, endCol 3, and
     * the result is [[2,2],[0,2]].
     */
    public static int[][] trim(int[][] matrix, int figureId) {
        boolean isFigureInMatrix = false;
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] == figureId) {
                    isFigureInMatrix = true;
                } else {
                    matrix[i][j] = 0;
                }
            }
        }
        if (!isFigureInMatrix) {
            return null;
        }
        // Start bounds are inclusive and end bounds are exclusive. Because the id was found, each
        // of the four scans stops inside the matrix.
        int startRow = 0;
        int endRow = matrix.length;
        int startCol = 0;
        int endCol = matrix[0].length;
        // Counts the leading rows that do not hold the id. The scan stops at the first row that
        // does.
        for (int i = 0; i < matrix.length; i++) {
            boolean isStop = false;
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] == figureId) {
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            } else {
                startRow++;
            }
        }

        // Same scan from the bottom; every empty trailing row lowers the exclusive endRow.
        for (int i = matrix.length - 1; i >= 0; i--) {
            boolean isStop = false;
            for (int j = 0; j < matrix[i].length; j++){
                if (matrix[i][j] == figureId) {
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            } else {
                endRow--;
            }
        }
        // The column scans use the first row's width and index every row with it, so they rely on
        // all rows being at least that wide.
        for (int j = 0; j < matrix[0].length; j++) {
            boolean isStop = false;
            for (int i = 0; i < matrix.length; i++) {
                if (matrix[i][j] == figureId) {
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            } else {
                startCol++;
            }
        }
        for (int j = matrix[0].length - 1; j >= 0; j--) {
            boolean isStop = false;
            for (int i = 0; i < matrix.length; i++) {
                if (matrix[i][j] == figureId) {
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            } else {
                endCol--;
            }
        }
        // Copies the cropped window; result cell (i, j) comes from (i + startRow, j + startCol).
        int[][] newMatrix = new int[endRow - startRow][];
        for (int i = 0; i < newMatrix.length; i++) {
            newMatrix[i] = new int[endCol - startCol];
            for (int j = 0; j < newMatrix[i].length; j++) {
                newMatrix[i][j] = matrix[i + startRow][j + startCol];
            }
        }
        return newMatrix;
    }

    /**
     * In this mode the following GameListener callbacks do nothing.
     */
    @Override
    public void onAcorn(float fromX, float fromY, float toX) {
        // ignore;
    }

    @Override
    public void onBeehive(float fromX, float fromY, float toX) {
        // ignore;
    }

    @Override
    public void onBlueberry() {
        // ignore;
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public void onStepsChanged(int stepsCount) {
        // ignore
    }

    /**
     * Keeps the latest score and lets updateScore raise bestScore.
     */
    @Override
    public void onScoreChanged(int score, int multiplier, float x, float y) {
        this.score = score;
        updateScore();
    }

    private void updateScore() {
        if (score > bestScore) {
            bestScore = score;
        }
    }

    @Override
    public void onWin() {
        // With no pack, only a toast is shown and the screen closes; no progress is saved.
        if (pack == -1) {
            Toast.makeText(this, "Win", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Records the level as completed with 3 stars and 0 marks under the current pack.
            ArcadeGame arcadeGame = new ArcadeGame();
            arcadeGame.isCompleted = true;
            arcadeGame.levelNumber = levelJson.getLevelNumber();
            arcadeGame.marks = 0;
            arcadeGame.pack = pack;
            arcadeGame.stars = 3;
            DataManager.getInstance().saveArcadeGame(arcadeGame);

            DialogWin dialogWin = new DialogWin(this, 3, levelJson, new DialogWin.WinDialogListener() {
                @Override
                public void onNextClick() {
                    LevelJson nextLevel = DataManager.getInstance().getNextLevel(levelJson, pack);
                    // When getNextLevel gives null, the promotion dialog is shown instead of a new
                    // level.
                    if (nextLevel == null) {
                        promoteBlock();
                    } else {
                        startLevel(nextLevel);
                    }
                }

                @Override
                public void onRestartClick() {
                    // The restart button of the win dialog leads to the map, not to a replay of
                    // this level.
                    openMapActivity();
                }
            });
            dialogWin.show();

            Analytics.logEvent("Blockform", "Level completed " + levelJson.getLevelNumber());
        }

    }

    private void promoteBlock() {
        // The first listener logs the click, opens the map and then opens the store page. The
        // second listener only opens the map.
        mGetBlockDialog = new DialogGetBlock(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Blockform", "Get Blockform clicked from dialog");
                openMapActivity();
                // Falls back to the web store page when no market app is installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalsario.smart.puzzles&referrer=utm_source%3DSmartBrainGames")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.smart.puzzles&referrer=utm_source%3DSmartBrainGames")));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapActivity();
            }
        });
        mGetBlockDialog.show();
    }

    @Override
    protected void restartGame() {
        // After super logs the restart, startLevel relaunches this activity with the current level
        // and finishes the running instance.
        super.restartGame();
        startLevel(levelJson);
    }

    private void startLevel(LevelJson levelJson) {
        // The grid is turned back into the same "STATE" JSON that onCreate parses, so each level
        // runs in a fresh instance. The current one is finished right after.
        Intent intent = new Intent(this, ClassicGameActivity.class);
        intent.putExtra("STATE", new Gson().toJson(levelJson.getField()));
        intent.putExtra("LEVEL", levelJson.getLevelNumber());
        intent.putExtra(PACK_EXTRA, pack);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.classic_pause_button)
    void onPauseClick() {
        showPauseDialog();
        Analytics.logEvent("Blockform", "Pause click");
    }

    @OnClick(R.id.hint)
    void onHintClick() {
        // canUseHint always returns true, so every click asks the game view for a hint.
        if (canUseHint()) {
            gameView.useHint();
        }
        Analytics.logEvent("Blockform", "Hint click");
    }

    /**
     * Win handling happens in onWin, so these dialog hooks are left empty.
     */
    @Override
    protected void showWinDialog() {

    }

    @Override
    protected void showFailDialog() {

    }

    private void openMapActivity() {
        // Carries the pack to the map, cross-fades, and finishes this screen.
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra(PACK_EXTRA, pack);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(
                this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Outside a pack, back behaves as usual; inside a pack it goes to the map.
        if (pack == -1) {
            super.onBackPressed();
        } else {
            openMapActivity();
        }
    }

    private boolean canUseHint() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classic_game;
    }

    /**
     * These overrides replace GameActivity's hand animation, so this mode never shows the tutorial
     * hand.
     */
    @Override
    public void showTutorialHand(float fromX, float fromY, float toX, float toY) {

    }

    @Override
    public void hideTutorialHand() {

    }

}
