package com.jalsario.smart.brain.games.model;

/**
 * One mini-game of the registry: its id (the number in its class name), the name the level files
 * use, and its name and image resources. Games holds one instance per
 * game, so instances are compared by identity.
 */
public class GameInfo {
    private final String id;
    private final String name;
    private final int gameNameRes;
    private final int gameImageRes;

    public GameInfo(String id, String name, int gameNameRes, int gameImageRes) {
        this.id = id;
        this.name = name;
        this.gameNameRes = gameNameRes;
        this.gameImageRes = gameImageRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGameNameRes() {
        return gameNameRes;
    }

    public int getGameImageRes() {
        return gameImageRes;
    }

    public String getAnalyticsName() {
        return name;
    }
}
