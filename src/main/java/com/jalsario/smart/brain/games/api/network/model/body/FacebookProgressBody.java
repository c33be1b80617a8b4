package com.jalsario.smart.brain.games.api.network.model.body;

/**
 * Asks for the Facebook friends' progress on one map (1 blue ... 4 left-right).
 */
public class FacebookProgressBody {
    private int map;

    public FacebookProgressBody(int map) {
        this.map = map;
    }
}
