/*
 * Runs the All games and Workout screens through Robolectric as a user would, varying
 * SomeManager's user type to change which games are locked. Helpers lay each RecyclerView out at
 * 480 × 8000 px so every row is bound, then read rows by adapter position, tap them with real
 * touch events, and reach into private fields by reflection where the game has no public accessor.
 * The workout test seeds today's workout, plays one game until its lives run out, and restarts the
 * workout activity to see that game marked done. Each test starts with AppTestSupport.coldStart
 * and ends with AppTestSupport.endProcess.
 */
package com.jalsario.smart.brain.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalWorkoutGame;
import com.jalsario.smart.brain.games.api.local.workout.DbLevelInfo;
import com.jalsario.smart.brain.games.model.GameInfo;
import com.jalsario.smart.brain.games.smart.BecomePremiumDialog;
import com.jalsario.smart.brain.games.smart.DialogFreeTrial;
import com.jalsario.smart.brain.games.smart.DialogLevelCompleted;
import com.jalsario.smart.brain.games.ui.Game15Grid;
import com.jalsario.smart.brain.games.ui.WorkoutHelpDialog;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The All games and Workout screens, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AllGamesAndWorkoutTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh cold start.
        AppTestSupport.coldStart();
    }

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    private static void idle(long millis) {
        // idle(0) runs only work already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's list, laid out tall enough to hold every row. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An 8000 px tall exact size makes the RecyclerView bind every row, so
        // findViewHolderForAdapterPosition finds even late rows; a shorter list would leave
        // off-screen rows unbound and make row throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks from the object's class up its superclasses until one declares the field, so
        // private fields of a base class are found.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Only when the class just tried has no superclass (Object) is the
                // NoSuchFieldException passed on.
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException for a position that has no bound row, so the list must
        // already be laid out by list.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap, which (unlike performClick) a row made unclickable ignores. */
    private static void tap(View view) {
        // DOWN at time 0 and UP at 10 ms, both at (1, 1) inside the view, make a click only if the
        // view is clickable; idle(0) then runs the posted click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void allGamesListsEveryGameAndPlaysTheTappedOneAsAFreeGame() {
        // OLD users have every game unlocked.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD);
        AllGamesActivity activity = Robolectric.buildActivity(AllGamesActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.all_games_recyclerview);

        // Each category's header once and each game once: the rows, not a set of names.
        List<String> names = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // firstGame keeps the index of the first game row; later game rows leave it unchanged.
        int firstGame = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows without a name view are category headers.
            if (row.findViewById(R.id.all_games_list_item_name) != null) {
                names.add(text(row, R.id.all_games_list_item_name));
                // No game row shows the unlock badge for this user.
                assertEquals(View.GONE, row.findViewById(R.id.unlock_root).getVisibility());
                firstGame = firstGame < 0 ? i : firstGame;
            } else {
                headers.add(text(row, R.id.header_title));
            }
        }
        List<String> registered = new ArrayList<>();
        Set<String> categories = new HashSet<>();
        // Names come from the games registered in Games' categories, and each game's category name
        // is collected as a set.
        for (GameInfo game : Games.get().getCategories().keySet()) {
            registered.add(activity.getString(game.getGameNameRes()));
            categories.add(activity.getString(Games.get().getCategoryInfo(game).getNameResId()));
        }
        // Both lists are sorted but kept as lists, so order is ignored while a game shown twice or
        // missing still fails.
        Collections.sort(names);
        Collections.sort(registered);
        assertEquals(registered, names);
        // Equal counts plus equal sets mean each category header appears exactly once.
        assertEquals(categories.size(), headers.size());
        assertEquals(categories, new HashSet<>(headers));
        assertNull("no unlock row for an OLD user", list.findViewById(R.id.get_button));

        tap(row(list, firstGame));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getBooleanExtra(Games.EXTRA_SINGLE_GAME, false));
        // The started game is looked up by the id in the intent and must be the one named on the
        // tapped row.
        GameInfo game = Games.get().getGameBiId(started.getStringExtra(Games.EXTRA_GAME_ID));
        assertEquals(activity.getString(game.getGameNameRes()), text(row(list, firstGame), R.id.all_games_list_item_name));
    }

    @Test
    public void lockedGamesShowTheirStarPriceAndTheUnlockRowOpensTheOfferOfTheUserType() {
        // OLD_CONTINUE users see some games locked.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD_CONTINUE);
        AllGamesActivity activity = Robolectric.buildActivity(AllGamesActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.all_games_recyclerview);
        // The last row holds the unlock button, so the search below stops before it.
        int last = list.getAdapter().getItemCount() - 1;
        View mahjong = null;
        for (int i = 0; i < last; i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.all_games_list_item_name) != null
                    && text(row, R.id.all_games_list_item_name).equals(activity.getString(R.string.game_33))) {
                mahjong = row;
            }
        }
        assertEquals(View.VISIBLE, mahjong.findViewById(R.id.unlock_root).getVisibility());
        // The row for R.string.game_33 is locked and priced at 24 stars; if no row matched,
        // mahjong stays null and this line throws.
        assertEquals("24", text(mahjong, R.id.unlock_price));
        tap(mahjong);
        // Tapping a locked row starts no game.
        assertNull("a locked game does not start", shadowOf(activity).getNextStartedActivity());
        row(list, last).findViewById(R.id.get_button).performClick();
        idle(50);
        // For OLD_CONTINUE, the unlock row's button opens BecomePremiumDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BecomePremiumDialog);

        SomeManager.getInstance().setUserType(SomeManager.UserType.SUBSCRIPTION);
        activity = Robolectric.buildActivity(AllGamesActivity.class).setup().get();
        list = list(activity, R.id.all_games_recyclerview);
        List<String> shown = new ArrayList<>();
        // For SUBSCRIPTION every row but the last is a game row.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            shown.add(text(row(list, i), R.id.all_games_list_item_name));
        }
        // Exactly three games show, in this order.
        assertEquals(Arrays.asList(activity.getString(R.string.game_24), activity.getString(R.string.game_28),
                activity.getString(R.string.game_14)), shown);
        // shown.size() (3 here) is the index of the unlock row that follows the games.
        row(list, shown.size()).findViewById(R.id.get_button).performClick();
        idle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFreeTrial);
    }

    @Test
    public void workoutShowsItsHelpOnceAndAGamePlayedFromItComesBackDone() throws Exception {
        LocalWorkoutGame today = new LocalWorkoutGame();
        // Today's date in yyyy-MM-dd with Locale.US, so the seeded workout is dated today.
        today.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Four games at level 0: "24", "25", "26" and "28".
        today.games = new Gson().toJson(Arrays.asList(new DbLevelInfo("24", 0), new DbLevelInfo("25", 0),
                new DbLevelInfo("26", 0), new DbLevelInfo("28", 0)));
        today.save();

        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class).setup();
        WorkoutActivity activity = controller.get();
        LocalDataManager.getInstance().setShowTutorial(activity, "Fishes");
        // The help dialog is the latest dialog right after setup and the setShowTutorial call.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WorkoutHelpDialog);
        idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        idle(50);
        RecyclerView list = list(activity, R.id.workout_recyclerview);
        // One header row plus one row per seeded game.
        assertEquals("the header, then four games", 5, list.getAdapter().getItemCount());
        // The header's rating before any game is kept to compare after one is played.
        String noRating = text(row(list, 0), R.id.workout_rating);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.finishedLayout).getVisibility());

        // Row 1 is the first game, "24", started in workout mode.
        tap(row(list, 1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(Games.EXTRA_WORKOUT, false));
        assertEquals("24", intent.getStringExtra(Games.EXTRA_GAME_ID));
        // Pausing and stopping the workout lets it be restarted later as when returning from the
        // game.
        controller.pause().stop();
        // The game activity is built from the class named in the intent and receives that same
        // intent.
        Activity game = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Each level swiped the wrong way takes a life, until the run ends.
        for (int life = 0; life <= (int) field(game, "maxFails"); life++) {
            // Lets 3.1 s of the game's scheduled work run before each swipe.
            idle(3100);
            View grid = (View) field(game, "grid");
            // The wrong side is DOWN when the correct side is UP, and UP otherwise.
            Game15Grid.Side wrong = field(grid, "correctSide") == Game15Grid.Side.UP ? Game15Grid.Side.DOWN : Game15Grid.Side.UP;
            // A 40 ms vertical drag from y=400 through 250 to 100 swipes up, and through 550 to
            // 700 swipes down.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 400, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 400, wrong == Game15Grid.Side.UP ? 250 : 550, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 400, wrong == Game15Grid.Side.UP ? 100 : 700, 0));
            idle(1100);
        }
        // The loop runs maxFails + 1 times (for example 4 when maxFails is 3), enough to end the
        // run and show DialogLevelCompleted.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLevelCompleted);
        idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_game_button).performClick();
        idle(50);
        // The dialog's next button finishes the game, returning to the workout.
        assertTrue(game.isFinishing());

        // restart, start and resume bring the stopped workout back to the front; idle lets it
        // refresh.
        controller.restart().start().resume();
        idle(100);
        list = list(activity, R.id.workout_recyclerview);
        // Only the played game's row is marked done.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.finishedLayout).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.finishedLayout).getVisibility());
        // The header's rating has changed from its value before the game.
        assertNotEquals(noRating, text(row(list, 0), R.id.workout_rating));

        // Clearing the dialog record means a null latest dialog below proves that the new activity
        // showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(WorkoutActivity.class).setup();
        assertNull("the help shows on the first visit only", ShadowDialog.getLatestDialog());
    }
}
