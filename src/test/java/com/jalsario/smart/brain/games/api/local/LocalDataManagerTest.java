/*
 * Checks LocalDataManager against the bundled level files and the stored results, starting each
 * test from a cold start so the singletons and their store begin empty. The tests cover the
 * starting gems, the sizes and numbering of the four level maps, and the star bands for each level
 * type and game. They also check that the best result is kept and that levels unlock by total
 * stars, that left-right results stay out of the totals, skipping and boosting, and the daily
 * workout list. tearDown ends the process so no state carries into the next test.
 */
package com.jalsario.smart.brain.games.api.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.Games;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.local.model.LeftRightLevel;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.api.local.workout.LevelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataManagerTest {
    private MemoryApplicationModel app;
    private LocalDataManager data;

    @Before
    public void setUp() {
        // The cold start must come before the getInstance calls so that both singletons are built
        // on fresh state.
        AppTestSupport.coldStart();
        app = MemoryApplicationModel.getInstance();
        data = LocalDataManager.getInstance();
    }

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
    }

    @Test
    public void aNewUserGetsTheStartingGemsOnce() {
        assertEquals(10, data.getGemsCount());
        // Clearing the singleton field forces a new LocalDataManager to load from the same store.
        // A count of 10 rather than a larger one shows the starting gems are granted once per
        // user, not once per instance.
        AppTestSupport.clear(LocalDataManager.class, "instance");
        assertEquals(10, LocalDataManager.getInstance().getGemsCount());
    }

    @Test
    public void levelFilesLoadIntoTheFourMapsWithTheirNumbers() {
        List<LevelItem> blue = data.getSimpleGames(app);
        List<LevelItem> purple = data.getAdvancedGames(app);
        List<LevelItem> gold = data.getGoldGames(app);
        List<LeftRightLevel> leftRight = data.getLeftRightGames(app);
        assertEquals(39, blue.size());
        assertEquals(30, purple.size());
        assertEquals(49, gold.size());
        assertEquals(3, leftRight.size());
        assertEquals(1, blue.get(0).getLevelNumber());
        // Purple numbering continues after blue's 39 levels, so its first level is number 40,
        // while its order within its own map starts again at 1.
        assertEquals(40, purple.get(0).getLevelNumber());
        assertEquals(1, purple.get(0).getOrder());
        assertEquals(1001, gold.get(0).getLevelNumber());
        assertEquals(1050, data.getLeftRightSavedGames(app).get(0).getLevelNumber());
        assertEquals("Fishes", data.getLeftRightSavedGames(app).get(0).getName());
        // getGame looks a level up by its number, and blue level 2 is the second entry of the
        // simple list.
        assertEquals(blue.get(1), data.getGame(app, 2));
    }

    @Test
    public void starsFollowTheBandsOfEachLevelType() {
        // Worked bands for type 1 of game "3": 10/10 gives 3, 9/10 gives 2, 6/10 gives 1 and 5/10
        // gives 0. Type 3 gives 0 even at 99/100. Type 2 out of 4 gives 2, 1 and 0 for 3, 2 and 1.
        assertEquals(3, LocalDataManager.getStars(10, 10, 1, "3", 5));
        assertEquals(2, LocalDataManager.getStars(9, 10, 1, "3", 5));
        assertEquals(1, LocalDataManager.getStars(6, 10, 1, "3", 5));
        assertEquals(0, LocalDataManager.getStars(5, 10, 1, "3", 5));
        assertEquals(0, LocalDataManager.getStars(99, 100, 3, "3", 5));
        assertEquals(2, LocalDataManager.getStars(3, 4, 2, "3", 5));
        assertEquals(1, LocalDataManager.getStars(2, 4, 2, "3", 5));
        assertEquals(0, LocalDataManager.getStars(1, 4, 2, "3", 5));
        // For game "14" the last argument moves the bands: 85/100 earns 1 star with 5 but none
        // with 23, while 96/100 earns 2 with 23.
        assertEquals(1, LocalDataManager.getStars(85, 100, 1, "14", 5));
        assertEquals(0, LocalDataManager.getStars(85, 100, 1, "14", 23));
        assertEquals(2, LocalDataManager.getStars(96, 100, 1, "14", 23));
    }

    @Test
    public void levelResultsKeepTheBestAndUnlockLevelsByTotalStars() {
        LevelItem first = data.getSimpleGames(app).get(0);
        LevelItem second = data.getSimpleGames(app).get(1);
        assertTrue(data.getTotalStars(app) < second.getStarsToUnlock());
        // 90/100 earns 2 stars. The worse 50/100 replay returns 0, but the stored best stays at 2
        // stars and a score of 90.
        assertEquals(2, data.addGameAndGetStars(first.getLevelNumber(), "3", 1, 90, 100, 1));
        assertEquals(0, data.addGameAndGetStars(first.getLevelNumber(), "3", 1, 50, 100, 1));
        assertEquals(2, data.getTotalStars(app));
        assertEquals(90, data.getTotalSCore(app));
        assertEquals(2, first.getStars());
        // Those 2 stars alone reach the second level's unlock threshold, which the starting total
        // was below.
        assertTrue(data.getTotalStars(app) >= second.getStarsToUnlock());
        // A better replay, at 100/100, raises the stored stars to 3.
        assertEquals(3, data.addGameAndGetStars(first.getLevelNumber(), "3", 1, 100, 100, 1));
        // The replay's score replaces the stored one in its category's progress.
        Integer category = Integer.valueOf(Games.get().getCategoryInfo(Games.get().getGameBiId("3")).getId());
        assertEquals(Integer.valueOf(100), data.getCategoryProgress().get(category));
        assertEquals(3, data.getTotalStars(app));
    }

    @Test
    public void leftRightResultsStayOutOfTheTotalsAfterARecompute() {
        LevelItem leftRight = data.getLeftRightSavedGames(app).get(0);
        // A perfect left-right result adds nothing to the total. The normal result that follows
        // triggers a recompute, and the totals then show only its 3 stars and score of 10.
        data.addGameAndGetStars(leftRight.getLevelNumber(), "24", 1, 10, 10, 1);
        assertEquals(0, data.getTotalStars(app));
        data.addGameAndGetStars(1, "3", 1, 10, 10, 1);
        assertEquals(3, data.getTotalStars(app));
        assertEquals(10, data.getTotalSCore(app));
    }

    @Test
    public void skipAndBoostAreStoredAndSkipCostsFourGems() {
        LevelItem first = data.getSimpleGames(app).get(0);
        // A zero score first gives the level a stored result before it is skipped.
        data.addGameAndGetStars(first.getLevelNumber(), "3", 1, 0, 100, 1);
        data.setSkippedLevel(first);
        // The 10 starting gems minus the 4 that the skip costs.
        assertEquals(6, data.getGemsCount());
        assertTrue(data.getSimpleGames(app).get(0).isSkipped());
        data.setCanBoost(first, true);
        assertTrue(data.getSimpleGames(app).get(0).isCanBoost());
        // 70/100 earns at least one star under the type 1 bands above, and this clears the skipped
        // flag.
        data.addGameAndGetStars(first.getLevelNumber(), "3", 1, 70, 100, 1);
        assertFalse(data.getSimpleGames(app).get(0).isSkipped());
    }

    @Test
    public void workoutResultsFillTodaysFourGamesWithoutScales() {
        List<LevelInfo> games = data.getWorkoutGames();
        assertEquals(LocalDataManager.WORKOUT_GAME_COUNT, games.size());
        String gameId = games.get(0).getGameInfo().getId();
        // Recording a result for the first game marks that entry finished and makes 5 its only,
        // and so average, level.
        data.addWorkoutResult(gameId, 5, 40);
        assertTrue(data.getWorkoutGames().get(0).isFinished());
        assertEquals(5f, data.getAverageWorkoutLevel(gameId), 1e-6);
        data.resetWorkoutDay();
        // Runs twenty days, each with a result for game "3", and checks that game id "30" is never
        // among that day's picks.
        for (int i = 0; i < 20; i++) {
            data.addWorkoutResult("3", 1, 1);
            for (LevelInfo info : data.getWorkoutGames()) {
                assertFalse("30".equals(info.getGameInfo().getId()));
            }
            data.resetWorkoutDay();
        }
    }
}
