package com.jalsario.smart.brain.games.plumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.plumber.dialog.DialogLevelCompleted;
import com.jalsario.smart.brain.games.plumber.local.DataManager;
import com.jalsario.smart.brain.games.plumber.model.GameCell;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pipe board and its win check live in plumber GameActivity, which is not in the build yet;
 * these tests reach the level data, the star rules and the end dialog through their own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlumberTest {
    private Activity host;

    @Before
    public void setUp() {
        AppTestSupport.settle();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.clear(DataManager.class, "sInstance");
        AppTestSupport.endProcess();
    }

    /**
     * Taps each pipe until it matches its correct cell as GameActivity.checkForWin compares them
     * (straights, gauges and faucets by orientation, the rest by angle); returns the taps used.
     * Edge cells, gauges and faucets take no taps.
     */
    private static int solve(GameLevel level) {
        int moves = 0;
        for (GameCell correct : level.getCorrectList()) {
            for (GameCell cell : level.getStartList()) {
                if (cell.getX() == correct.getX() && cell.getY() == correct.getY()) {
                    boolean byOrientation = cell.getCellType() == 3 || cell.getCellType() == 6 || cell.getCellType() == 7;
                    boolean fixed = cell.getX() == 0 || cell.getX() == 10 || cell.getCellType() == 6 || cell.getCellType() == 7;
                    while (byOrientation ? (cell.getAngle() / 90) % 2 != (correct.getAngle() / 90) % 2
                            : cell.getAngle() != correct.getAngle()) {
                        assertFalse("level " + level.getLevelNumber() + " needs a fixed cell turned", fixed);
                        cell.setAngle((cell.getAngle() + 90) % 360);
                        moves++;
                    }
                }
            }
        }
        return moves;
    }

    @Test
    public void levelSolvedByRotatingItsPipesGetsTheStarsForTheMovesUsed() {
        DataManager data = DataManager.getInstance();
        Map<String, GameLevel> levels = data.getGameLevelsMap(host);
        for (int n = 1; n <= levels.size(); n++) {
            GameLevel level = levels.get(String.valueOf(n));
            int moves = solve(level);
            assertTrue("level " + n + " solvable in its turns", moves > 0 && moves <= level.getTurns());
        }

        // Level 1: 3 taps of 8 turns give three stars.
        assertEquals(3, solve(data.getGameLevelsMap(host).get("1")));
        assertEquals(3, data.updateProgress(1, 3, 8));
        assertEquals(3, data.getGameLevelsMap(host).get("1").getStars());
        // A later run solved on its last turn earns one star and keeps the best; running out earns none.
        assertEquals(1, data.updateProgress(1, 8, 8));
        assertEquals(0, data.updateProgress(1, -1, 8));
        assertEquals(3, data.getGameLevelsMap(host).get("1").getStars());
        assertEquals(2, data.updateProgress(2, 8, 10));
        data.getGameLevelsMap(host);
        assertEquals(5, data.getTotalStars());
    }

    private DialogLevelCompleted dialog(int stars, List<String> clicks) {
        LevelItem item = new LevelItem();
        item.setOrder(2);
        DialogLevelCompleted dialog = new DialogLevelCompleted(host, stars, item,
                v -> clicks.add("next"), v -> clicks.add("home"));
        dialog.show();
        // Shown and attached, as after a frame: Butter Knife's click debounce resets on the view's handler.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void levelCompletedDialogNextAndHomeReachTheirListeners() {
        List<String> clicks = new ArrayList<>();
        DialogLevelCompleted win = dialog(2, clicks);
        assertEquals("Level 2", ((TextView) win.findViewById(R.id.plumber_completed_level)).getText().toString());
        assertEquals(View.VISIBLE, win.findViewById(R.id.plumber_completed_star_2).getVisibility());
        assertEquals(View.INVISIBLE, win.findViewById(R.id.plumber_completed_star_3).getVisibility());
        win.findViewById(R.id.plumber_completed_next).performClick();
        assertFalse(win.isShowing());

        DialogLevelCompleted fail = dialog(0, clicks);
        assertEquals(host.getString(R.string.plumber_retry), ((Button) fail.findViewById(R.id.plumber_completed_next)).getText().toString());
        assertEquals(View.INVISIBLE, fail.findViewById(R.id.plumber_completed_star_1).getVisibility());
        fail.findViewById(R.id.plumber_completed_home).performClick();
        assertFalse(fail.isShowing());
        assertEquals(List.of("next", "home"), clicks);
    }
}
