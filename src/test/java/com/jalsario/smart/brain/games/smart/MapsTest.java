/*
 * Drives the map screens under Robolectric against a server started for each test: the chooser
 * with its star gates, shop and progress dialogs; the blue, purple, gold and left-right maps with
 * their start, lock, notice and subscription dialogs; friends shown on level cells; and the trip
 * back from a finished memory-grid game to its map. Each test begins from a cold start with an
 * OLD-type user, and tearDown closes the database and clears the singletons. The helpers tap a
 * view and then idle the main looper, read the next started intent or the showing dialog, and
 * reach private members by reflection.
 */
package com.jalsario.smart.brain.games.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.blockform.database.AppDatabase;
import com.jalsario.smart.brain.games.games.Game1MemoryGridActivity;
import com.jalsario.smart.brain.games.utils.SomeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.StandInServer;

/** The level maps, run from the map chooser as a player would, and the way back from a game. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * Started before the cold start and stopped last in tearDown; tests add friend progress to it,
     * and one stops it early so only cached data is left.
     */
    private StandInServer server;
    /**
     * The LocalDataManager singleton that the tests read and write stars, gems, users and friend
     * caches through.
     */
    private LocalDataManager data;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.coldStart();
        data = LocalDataManager.getInstance();
        // A player of the first paid model: games open, the purple map sold in batches.
        SomeManager.getInstance().setUserType(SomeManager.UserType.OLD);
    }

    @After
    public void tearDown() {
        // Closed through getInstance before its field is cleared, because once the field is
        // cleared that instance can no longer be reached here.
        AppDatabase.getInstance().close();
        AppTestSupport.clear(AppDatabase.class, "instance");
        // Two DataManager classes share a simple name, so both are written out in full.
        AppTestSupport.clear(com.jalsario.smart.brain.games.blockform.DataManager.class, "sInstance");
        AppTestSupport.clear(com.jalsario.smart.brain.games.plumber.local.DataManager.class, "sInstance");
        AppTestSupport.endProcess();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; the idle after it runs whatever
     * was posted meanwhile, so views and dialogs are in place before the caller asserts.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, then the main loop runs (the bindings' listeners re-arm there). */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so this also fails on a
        // view that is not wired up.
        assertTrue(view.performClick());
        idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static Intent started(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call sees a new one, and a
        // later null means nothing further was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Dialog shown() {
        // Only the newest dialog is checked; showing handles the case where another dialog lies on
        // top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The latest dialog of this type still showing (a new-type notice may lie over it). */
    private static <T extends Dialog> T showing(Class<T> type) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog, skipping dismissed ones and dialogs of other
        // types.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Three stars on the level (its result well over the goal). */
    private void win(LevelItem level) {
        // The game id is looked up from the level's name in Games, so the result is stored against
        // the same game, type and order that the map shows.
        data.addGameAndGetStars(level.getLevelNumber(), Games.get().getGameByName(level.getName()).getId(),
                level.getType(), 100, 10, level.getOrder());
    }

    /** The laid-out cell of the level with this order on the map's list. */
    private static View cell(RecyclerView list, int order) {
        // Only children the RecyclerView has laid out are searched, so a cell off screen is not
        // found until the list is scrolled to it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView number = child.findViewById(R.id.level_item_level_number);
            // Hidden cells are skipped, and the match is on the number the cell displays, not on
            // its adapter position.
            if (child.getVisibility() == View.VISIBLE && number.getText().toString().equals(String.valueOf(order))) {
                return child;
            }
        }
        throw new AssertionError("no cell " + order);
    }

    private static void tapLevel(Activity map, int order) {
        // The purple map lays its levels on diagonalRecyclerView instead of recyclerView; the tap
        // goes to the cell's background view, which carries the listener.
        RecyclerView list = map.findViewById(map.findViewById(R.id.recyclerView) != null ? R.id.recyclerView : R.id.diagonalRecyclerView);
        click(cell(list, order).findViewById(R.id.level_item_cell_background));
    }

    private static Object call(Object target, Class<?> owner, String name, Object... args) throws Exception {
        // Takes the first method of that name declared on owner itself, so overloads are not told
        // apart and owner must be the class that declares the method.
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void set(Object target, Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The game the map started, run to its end with this score (its own clock running out). */
    private static Game1MemoryGridActivity playToTheEnd(Intent intent, int score) throws Exception {
        // The class comes from the intent's component, so whatever game the map chose is opened;
        // the cast fails if that was not the memory grid.
        Class<? extends Activity> type = Class.forName(className(intent)).asSubclass(Activity.class);
        Game1MemoryGridActivity game = (Game1MemoryGridActivity) open(type, intent);
        set(game, Game1MemoryGridActivity.class, "userScore", score);
        call(game, Game1MemoryGridActivity.class, "showTimeout", true);
        idle();
        return game;
    }

    private void seenTutorials() {
        // Marks the tutorial of each named game as shown; the tests that go on through a start
        // dialog call this first.
        for (String name : new String[]{"Hexagons", "Order", "Fishes", "Unique", "Aliens", "Mahjong"}) {
            data.setShowTutorial(RuntimeEnvironment.getApplication(), name);
        }
    }

    @Test
    public void theChooserShowsEachMapAndItsTilesOpenThemBehindTheirStarGates() throws Exception {
        // Three stars on the first blue level, out of 39 × 3 = 117 possible: 3/117 is 2.56%, shown
        // below as 3%.
        win(data.getSimpleGames(RuntimeEnvironment.getApplication()).get(0));
        ChooseMapActivity chooser = open(ChooseMapActivity.class, new Intent());

        assertEquals("39 levels", ((TextView) chooser.findViewById(R.id.blue_levels)).getText().toString());
        assertEquals("3%", ((TextView) chooser.findViewById(R.id.blue_progress)).getText().toString());
        assertEquals("3/117", ((TextView) chooser.findViewById(R.id.blue_stars)).getText().toString());
        assertEquals("30 levels", ((TextView) chooser.findViewById(R.id.violet_levels)).getText().toString());
        assertEquals("3 levels", ((TextView) chooser.findViewById(R.id.left_right_levels)).getText().toString());
        assertEquals("3", ((TextView) chooser.findViewById(R.id.levels_total_stars)).getText().toString());

        click(chooser, R.id.blue_button);
        assertEquals(MapActivity.TYPE_BLUE, started(chooser).getIntExtra(MapActivity.EXTRA_MAP_TYPE, 0));
        click(chooser, R.id.violet_button);
        assertEquals(MapActivity.TYPE_PURPLE, started(chooser).getIntExtra(MapActivity.EXTRA_MAP_TYPE, 0));
        click(chooser, R.id.gold_button);
        // Gold needs 150 stars and left-right needs 300; with only 3 stars each tap shows the
        // need-stars dialog instead of starting a map.
        assertTrue(shown() instanceof DialogGoldNoStars);
        assertTrue(text(shown(), R.id.dialog_need_stars_description).contains("150"));
        shown().dismiss();
        click(chooser, R.id.left_right_button);
        assertTrue(text(shown(), R.id.dialog_need_stars_description).contains("300"));
        shown().dismiss();
        // Neither gated tap started an activity, so the queue is still empty.
        assertNull(shadowOf(chooser).getNextStartedActivity());

        // A player past both gates is set here rather than played there.
        set(data, LocalDataManager.class, "totalStars", 300);
        click(chooser, R.id.gold_button);
        assertEquals(GoldMapActivity.class.getName(), className(started(chooser)));
        click(chooser, R.id.left_right_button);
        assertEquals(LeftRightMapActivity.class.getName(), className(started(chooser)));

        click(chooser, R.id.gray_button);
        // The gray button opens the plumber levels and the block button opens the block map at
        // pack 0.
        assertEquals(com.jalsario.smart.brain.games.plumber.activity.LevelsActivity.class.getName(), className(started(chooser)));
        click(chooser, R.id.block_button);
        Intent block = started(chooser);
        assertEquals(com.jalsario.smart.brain.games.blockform.MapActivity.class.getName(), className(block));
        assertEquals(0, block.getIntExtra("pack", -1));

        // The gems counter opens the shop, and the star total opens the progress dialog.
        click(chooser, R.id.gems_layout);
        assertTrue(shown() instanceof DialogShop);
        shown().dismiss();
        click(chooser, R.id.levels_total_stars);
        assertTrue(shown() instanceof DialogProgress);
    }

    @Test
    public void theNewTapesShowOnTheFirstVisitAndTheArrowsPulse() {
        ChooseMapActivity first = open(ChooseMapActivity.class, new Intent());
        // On a first visit both new tapes show, and each pulsing arrow keeps its ViewAnimator in
        // the view's tag.
        assertEquals(View.VISIBLE, first.findViewById(R.id.left_right_new_tape).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.block_new_tape).getVisibility());
        assertTrue(first.findViewById(R.id.arrow1).getTag() instanceof ViewAnimator);
        assertTrue(first.findViewById(R.id.arrow2_3).getTag() instanceof ViewAnimator);

        ChooseMapActivity second = open(ChooseMapActivity.class, new Intent());
        // The first visit is remembered, so a second chooser hides the left-right tape.
        assertEquals(View.GONE, second.findViewById(R.id.left_right_new_tape).getVisibility());
    }

    @Test
    public void theBlueMapStartsAnOpenLevelAndTellsTheStarsALockedOneMisses() throws Exception {
        seenTutorials();
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_BLUE));
        RecyclerView background = map.findViewById(R.id.backgroundRecyclerView);
        assertTrue(background.getAdapter() instanceof BackgroundLevelAdapter);

        // With no stars won, level 2 is locked and the dialog counts the two stars it still
        // misses.
        tapLevel(map, 2);
        assertTrue(shown() instanceof DialogNeedMoreStars);
        assertEquals("You need 2 more stars to unlock this level.", text(shown(), R.id.dialog_need_stars_description));
        shown().dismiss();

        tapLevel(map, 1);
        Dialog start = shown();
        assertTrue(start instanceof DialogStartLevel);
        assertEquals("1", text(start, R.id.dialog_start_level_number_text_view));
        // The boost button stays hidden on a level that cannot be boosted yet.
        assertEquals(View.GONE, start.findViewById(R.id.dialog_start_level_boost_button).getVisibility());
        click(start.findViewById(R.id.dialog_start_level_tutorial_button));
        // The tutorial button starts the game in tutorial-only mode; play then starts level 1
        // without boost and closes the dialog.
        assertTrue(started(map).getBooleanExtra(Games.EXTRA_TUTORIAL_ONLY, false));
        click(start.findViewById(R.id.dialog_start_level_play_button));
        Intent game = started(map);
        assertEquals(1, game.getIntExtra(Games.EXTRA_LEVEL_NUMBER, 0));
        assertFalse(game.getBooleanExtra(Games.EXTRA_BOOST, true));
        assertFalse(start.isShowing());

        LevelItem first = data.getGame(map, 1);
        win(first);
        // Once the level is won and allowed to boost, its start dialog offers the boost, and using
        // it starts the game boosted at a cost of 4 gems.
        data.setCanBoost(first, true);
        int gems = data.getGemsCount();
        tapLevel(map, 1);
        click(shown().findViewById(R.id.dialog_start_level_boost_button));
        assertTrue(started(map).getBooleanExtra(Games.EXTRA_BOOST, false));
        assertEquals(gems - 4, data.getGemsCount());
    }

    @Test
    public void aHigherLevelTypeIsIntroducedOnceAndABlockedPlayerIsOfferedTheSubscription() {
        // Winning the first two levels opens level 3, whose level type the player meets here for
        // the first time.
        win(data.getGame(RuntimeEnvironment.getApplication(), 1));
        win(data.getGame(RuntimeEnvironment.getApplication(), 2));
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_BLUE));
        tapLevel(map, 3);
        assertTrue(shown() instanceof DialogNewLevelType);
        shown().dismiss();
        // The notice lies over the start dialog, so the start dialog is found behind it and
        // dismissed too.
        showing(DialogStartLevel.class).dismiss();
        tapLevel(map, 3);
        assertTrue("the type-2 notice comes once", shown() instanceof DialogStartLevel);
        shown().dismiss();

        // For a subscription-type user, tapping even level 1 shows the subscription offer instead
        // of a start dialog.
        SomeManager.getInstance().setUserType(SomeManager.UserType.SUBSCRIPTION);
        tapLevel(map, 1);
        assertTrue(shown() instanceof DialogSubscription);
    }

    @Test
    public void thePurpleMapIgnoresLockedLevelsAndItsPanelUnlocksAFreeBatchThenSellsTheRest() throws Exception {
        // Every blue level is won before the purple map opens, with its first three levels
        // unlocked and the unlock timer flag set.
        for (LevelItem level : data.getSimpleGames(RuntimeEnvironment.getApplication())) {
            win(level);
        }
        LocalUser user = data.getLocalUser();
        user.map2MaxUnlockedLevel = 3;
        user.save();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MapActivity.NEED_TIMER_KEY, true).putLong(MapActivity.UNLOCK_TIMER_END_TIME, 1).apply();
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_PURPLE));
        assertNotNull(map.findViewById(R.id.diagonalRecyclerView));

        Dialog before = ShadowDialog.getLatestDialog();
        // Level 5 lies past the three unlocked levels, so the tap opens no dialog at all.
        tapLevel(map, 5);
        assertEquals(before, ShadowDialog.getLatestDialog());
        tapLevel(map, 2);
        showing(DialogStartLevel.class).dismiss();

        // The first panel tap unlocks a batch of ten, taking the limit from 3 to 13, and clears
        // the timer flag; a second tap leaves map 2 not unlocked for this OLD user.
        click(map, R.id.unlock_levels_button);
        assertEquals(13, data.getLocalUser().map2MaxUnlockedLevel);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(map).getBoolean(MapActivity.NEED_TIMER_KEY, true));
        click(map, R.id.unlock_levels_button);
        assertFalse(SomeManager.getInstance().isMap2Unlocked());
    }

    @Test
    public void theGoldAndLeftRightMapsStartTheirLevelsTheLeftRightOneByRounds() {
        seenTutorials();
        GoldMapActivity gold = open(GoldMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_GOLD));
        tapLevel(gold, 1);
        click(shown().findViewById(R.id.dialog_start_level_play_button));
        // Gold level order 1 starts level number 1001.
        assertEquals(1001, started(gold).getIntExtra(Games.EXTRA_LEVEL_NUMBER, 0));

        LeftRightMapActivity leftRight = open(LeftRightMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_LEFT_RIGHT));
        tapLevel(leftRight, 1);
        Dialog start = shown();
        assertTrue(start instanceof DialogStartLevelLeftRight);
        // The round shows as 1 in the dialog but goes to the game as round 0, with level number
        // 1050 and game id 24.
        assertEquals("1", text(start, R.id.round_number));
        click(start.findViewById(R.id.dialog_start_level_play_button));
        Intent game = started(leftRight);
        assertEquals(1050, game.getIntExtra(Games.EXTRA_LEVEL_NUMBER, 0));
        assertEquals(0, game.getIntExtra(Games.EXTRA_GAME_ROUND, -1));
        assertEquals("24", game.getStringExtra(Games.EXTRA_GAME_ID));
    }

    @Test
    public void friendsSignedInShowOnTheLevelsTheyReached() {
        LocalUser user = data.getLocalUser();
        // With the token saved the map loads friends; the server records one friend at blue level
        // 1 and another at the map's last level.
        user.facebookToken = "fb-token";
        user.save();
        server.addFriendProgress(MapActivity.TYPE_BLUE, 1, "friend-1");
        int last = data.getSimpleGames(RuntimeEnvironment.getApplication()).size();
        server.addFriendProgress(MapActivity.TYPE_BLUE, last, "past-the-last-level");
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_BLUE));
        AppTestSupport.settle();
        idle();

        RecyclerView list = map.findViewById(R.id.recyclerView);
        // The friend recorded at level 1 shows on cell 2 and not on cell 3, while the cache keeps
        // them under key 1.
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.levels__friend).getVisibility());
        assertEquals(View.GONE, cell(list, 3).findViewById(R.id.levels__friend).getVisibility());
        assertEquals("friend-1", data.getFacebookFriends(map, MapActivity.TYPE_BLUE).get("1").get(0).getId());
        // By that rule, progress at the last level would show one cell further, which does not
        // exist, so the friend shows on the last cell; the list is scrolled there because cell
        // only finds laid-out children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        assertEquals("a friend past the map's last level shows on it", View.VISIBLE, cell(list, last).findViewById(R.id.levels__friend).getVisibility());
    }

    // Rules of single maps that the runs above do not reach

    @Test
    public void aLockedCountdownGoldLevelShowsItsLockedImage() throws Exception {
        GoldMapActivity gold = open(GoldMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_GOLD));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) gold.findViewById(R.id.recyclerView)).getAdapter();
        LevelItem countdown = new LevelItem();
        countdown.setType(4);
        // getLockedCellImage is private to the adapter, so it is called by reflection with a bare
        // item of type 4.
        assertEquals(R.drawable.gold_figure_4_locked, call(adapter, GoldMapLevelAdapter.class, "getLockedCellImage", countdown));
    }

    @Test
    public void theLeftRightMapShowsItsOwnCachedFriends() {
        // With the server stopped, only friends already cached can show.
        server.stop();
        LocalUser user = data.getLocalUser();
        user.facebookToken = "fb-token";
        user.save();
        java.util.Map<String, java.util.List<com.jalsario.smart.brain.games.api.network.model.FacebookFriend>> none = new java.util.HashMap<>();
        // Friends are cached per map type, gold under 1051 and left-right under 1050; 1050 is the
        // first left-right level, so, as on the blue map, its friend shows on cell 2.
        data.saveFacebookFriends(RuntimeEnvironment.getApplication(), MapActivity.TYPE_GOLD,
                new com.google.gson.Gson().fromJson("{\"1051\":[{\"id\":\"gold-friend\"}]}", com.google.gson.reflect.TypeToken.getParameterized(java.util.Map.class, String.class,
                        com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, com.jalsario.smart.brain.games.api.network.model.FacebookFriend.class).getType()).getType()));
        data.saveFacebookFriends(RuntimeEnvironment.getApplication(), MapActivity.TYPE_LEFT_RIGHT,
                new com.google.gson.Gson().fromJson("{\"1050\":[{\"id\":\"left-right-friend\"}]}", com.google.gson.reflect.TypeToken.getParameterized(java.util.Map.class, String.class,
                        com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, com.jalsario.smart.brain.games.api.network.model.FacebookFriend.class).getType()).getType()));

        LeftRightMapActivity map = open(LeftRightMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_LEFT_RIGHT));
        AppTestSupport.settle();
        idle();
        RecyclerView list = map.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.levels__friend).getVisibility());
        assertEquals(View.GONE, cell(list, 3).findViewById(R.id.levels__friend).getVisibility());

        // Offline too: the cache is all there is to show.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map = open(LeftRightMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_LEFT_RIGHT));
        AppTestSupport.settle();
        idle();
        list = map.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.levels__friend).getVisibility());
    }

    // The way back from a game to its map

    @Test
    public void aWonLevelGoesBackToItsMapWhichOffersTheNextLevelAndHomeLeavesTheMapAsItWas() throws Exception {
        seenTutorials();
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_BLUE));
        tapLevel(map, 1);
        click(shown().findViewById(R.id.dialog_start_level_play_button));
        Intent level = started(map);

        // The same level intent is played twice: a lost run with score 0, then a won run with
        // 1000.
        Game1MemoryGridActivity lost = playToTheEnd(level, 0);
        click(shown().findViewById(R.id.dialog_end_game_home_button));
        // Home after a loss only finishes the game and starts nothing.
        assertTrue(lost.isFinishing());
        assertNull(shadowOf(lost).getNextStartedActivity());

        Game1MemoryGridActivity won = playToTheEnd(level, 1000);
        click(shown().findViewById(R.id.dialog_next_game_button));
        assertTrue(won.isFinishing());
        // Next after a win finishes the game and starts the blue map with level 2 as the one to
        // offer, and the reopened map shows that level's start dialog.
        Intent back = started(won);
        assertEquals(MapActivity.class.getName(), className(back));
        assertEquals(2, back.getIntExtra(MapActivity.NEXT_NEXT_LEVEL_NUMBER, 0));

        MapActivity next = open(MapActivity.class, back);
        Dialog offer = shown();
        assertTrue(offer instanceof DialogStartLevel);
        assertEquals("2", text(offer, R.id.dialog_start_level_number_text_view));
    }

    @Test
    public void pastTheFirstLevelsTheRaterAsksOnceThenTheNextLevelIsOffered() {
        // Four levels are won, so opening the map at level 6 asks for a rating first.
        for (int levelNumber = 1; levelNumber <= 4; levelNumber++) {
            win(data.getGame(RuntimeEnvironment.getApplication(), levelNumber));
        }
        MapActivity map = open(MapActivity.class, MapActivity.newIntentForLevelNumber(RuntimeEnvironment.getApplication(), 6));
        Dialog rater = shown();
        assertTrue(rater instanceof AlertDialog);
        click(((AlertDialog) rater).getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens this package's page through a market URI, and the start dialog
        // for level 6 follows.
        assertEquals("market://details?id=" + map.getPackageName(), started(map).getData().toString());
        assertTrue(shown() instanceof DialogStartLevel);
        assertEquals("6", text(shown(), R.id.dialog_start_level_number_text_view));

        // The rater asks only once: a later open goes straight to the start dialog and starts
        // nothing.
        MapActivity later = open(MapActivity.class, MapActivity.newIntentForLevelNumber(RuntimeEnvironment.getApplication(), 6));
        assertTrue(shown() instanceof DialogStartLevel);
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void aLeftRightFirstRoundGoesBackForTheSecondWithItsScoreAndTheSecondOffersTheNextLevel() throws Exception {
        seenTutorials();
        // Blue level 1 is won before the left-right map opens.
        win(data.getGame(RuntimeEnvironment.getApplication(), 1));
        LeftRightMapActivity map = open(LeftRightMapActivity.class, MapActivity.newIntentForMapType(RuntimeEnvironment.getApplication(), MapActivity.TYPE_LEFT_RIGHT));
        tapLevel(map, 1);
        click(shown().findViewById(R.id.dialog_start_level_play_button));

        Game1MemoryGridActivity firstRound = playToTheEnd(started(map), 1000);
        click(shown().findViewById(R.id.dialog_next_game_button));
        Intent back = started(firstRound);
        assertEquals(LeftRightMapActivity.class.getName(), className(back));
        // The first round returns to the left-right map with the same level 1050, round 1 and that
        // round's score of 1000.
        assertEquals(1050, back.getIntExtra(MapActivity.NEXT_NEXT_LEVEL_NUMBER, 0));
        assertEquals(1, back.getIntExtra(LeftRightMapActivity.GAME_ROUND, 0));
        assertEquals(1000, back.getIntExtra("round_one_score", 0));

        LeftRightMapActivity secondVisit = open(LeftRightMapActivity.class, back);
        Dialog offer = shown();
        assertEquals("2", text(offer, R.id.round_number));
        click(offer.findViewById(R.id.dialog_start_level_play_button));
        Intent secondRound = started(secondVisit);
        // The second round plays game 25 instead of 24, as round 1, and carries the first round's
        // 1000.
        assertEquals("25", secondRound.getStringExtra(Games.EXTRA_GAME_ID));
        assertEquals(1, secondRound.getIntExtra(Games.EXTRA_GAME_ROUND, -1));
        assertEquals(1000, secondRound.getIntExtra(Games.EXTRA_ROUND_SCORE, 0));

        Game1MemoryGridActivity second = playToTheEnd(secondRound, 1000);
        click(shown().findViewById(R.id.dialog_next_game_button));
        open(LeftRightMapActivity.class, started(second));
        // After the second round the map offers the next level, 2, starting again from round 1;
        // showing finds it even if another dialog lies over it.
        Dialog nextLevel = showing(DialogStartLevelLeftRight.class);
        assertEquals("1", text(nextLevel, R.id.round_number));
        assertEquals("2", text(nextLevel, R.id.dialog_start_level_number_text_view));
    }
}
