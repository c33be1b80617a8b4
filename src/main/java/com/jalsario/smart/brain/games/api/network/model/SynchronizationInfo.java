package com.jalsario.smart.brain.games.api.network.model;

import com.jalsario.smart.brain.games.api.network.model.body.GameBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of register: the API token and the progress the server keeps for the user.
 */
public class SynchronizationInfo {
    private String token;
    private int map2MaxUnlockedLevel;
    private int gems;
    private List<GameBody> games = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public int getMap2MaxUnlockedLevel() {
        return map2MaxUnlockedLevel;
    }

    public int getGems() {
        return gems;
    }

    public List<GameBody> getGames() {
        return games;
    }
}
