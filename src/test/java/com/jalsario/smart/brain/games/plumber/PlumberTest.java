/*
 * Runs under Robolectric with a bare Activity as host. One test drives DataManager's star scoring
 * through updateProgress and reads the stars back from the stored level map. The other shows
 * DialogLevelCompleted for a win and for a failure and clicks its buttons. The DataManager
 * singleton field is cleared after each test.
 */
package com.jalsario.smart.brain.games.plumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.plumber.dialog.DialogLevelCompleted;
import com.jalsario.smart.brain.games.plumber.local.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The Plumber star rules and the level-completed dialog (SubGamesTest plays the levels on their board). */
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

    @Test
    public void starsFollowTheMovesUsedAndTheBestIsKept() {
        DataManager data = DataManager.getInstance();
        // Loads the level map for host before any progress is recorded; the later calls read the
        // updated stars back through the same method.
        data.getGameLevelsMap(host);
        // Level 1 solved in 3 of its 8 turns: three stars.
        assertEquals(3, data.updateProgress(1, 3, 8));
        assertEquals(3, data.getGameLevelsMap(host).get("1").getStars());
        // A later run solved on its last turn earns one star and keeps the best; running out earns none.
        assertEquals(1, data.updateProgress(1, 8, 8));
        assertEquals(0, data.updateProgress(1, -1, 8));
        assertEquals(3, data.getGameLevelsMap(host).get("1").getStars());
        // Level 2 solved on turn 8 of its 10 earns two stars.
        assertEquals(2, data.updateProgress(2, 8, 10));
        data.getGameLevelsMap(host);
        // After the map is reloaded, the total adds each level's best result: 3 for level 1, whose
        // later 1 and 0 were not kept, plus 2 for level 2.
        assertEquals(5, data.getTotalStars());
    }

    private DialogLevelCompleted dialog(int stars, List<String> clicks) {
        LevelItem item = new LevelItem();
        // Order 2 is what the dialog's title shows as Level 2.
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
        // Two stars show the second star and hide the third.
        assertEquals(View.VISIBLE, win.findViewById(R.id.plumber_completed_star_2).getVisibility());
        assertEquals(View.INVISIBLE, win.findViewById(R.id.plumber_completed_star_3).getVisibility());
        win.findViewById(R.id.plumber_completed_next).performClick();
        assertFalse(win.isShowing());

        DialogLevelCompleted fail = dialog(0, clicks);
        // With zero stars the next button reads as retry and not even the first star shows.
        assertEquals(host.getString(R.string.plumber_retry), ((Button) fail.findViewById(R.id.plumber_completed_next)).getText().toString());
        assertEquals(View.INVISIBLE, fail.findViewById(R.id.plumber_completed_star_1).getVisibility());
        fail.findViewById(R.id.plumber_completed_home).performClick();
        // Each button closes its dialog as well as calling its listener.
        assertFalse(fail.isShowing());
        assertEquals(List.of("next", "home"), clicks);
    }
}
