package com.jalsario.smart.brain.games.api.network.model.body;

/**
 * The Facebook token the app registers with.
 */
public class RegistrationBody {
    private String facebookToken;

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
