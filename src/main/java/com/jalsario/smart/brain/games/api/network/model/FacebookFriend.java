package com.jalsario.smart.brain.games.api.network.model;

/**
 * A Facebook friend in a getFriendsProgress reply.
 */
public class FacebookFriend {
    private String id;

    public String getId() {
        return id;
    }
}
