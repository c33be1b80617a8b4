/*
 * Follows one level result to the API. An API token is saved and the local user carries a Facebook
 * token, so adding a game result starts a sync. After the looper settles, the server must hold
 * exactly that game with its id and score, a profile with the starting gems, and the API token.
 * The local game row and the user are both flagged as uploaded.
 */
package com.jalsario.smart.brain.games.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.jalsario.smart.brain.games.AppTestSupport;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalGame;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncDataAsyncTaskTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.coldStart();
    }

    @After
    public void tearDown() {
        AppTestSupport.endProcess();
        // The server is stopped only after the process has ended.
        server.stop();
    }

    @Test
    public void aLevelResultReachesTheApiOnceSignedInToFacebook() {
        LocalDataManager data = LocalDataManager.getInstance();
        MemoryApplicationModel.getInstance().saveToken("api-token");
        LocalUser user = data.getLocalUser();
        // The upload path is taken once the user is signed in to Facebook, so the token is set and
        // saved before the result is added.
        user.facebookToken = "fb-token";
        user.save();

        data.addGameAndGetStars(2, "14", 1, 30, 40, 2);
        AppTestSupport.settle();

        List<JsonObject> games = server.getGames();
        assertEquals(1, games.size());
        assertEquals("14", games.get(0).get("gameId").getAsString());
        assertEquals(30, games.get(0).get("score").getAsInt());
        // 10 is the starting gem count, since nothing was spent before the sync.
        assertEquals(10, server.getProfile().get("gems").getAsInt());
        assertTrue(server.getTokens().contains("api-token"));
        // Reads back the stored row through ActiveAndroid by its level number to check its
        // uploaded flag.
        LocalGame row = new Select().from(LocalGame.class).where("levelNumber = ?", 2).executeSingle();
        assertTrue(row.isUploaded);
        assertTrue(data.getLocalUser().isUploaded);
    }
}
