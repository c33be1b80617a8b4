// Stand-in for the Facebook SDK (not served here): an access token made on this device; refreshing does nothing.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static void refreshCurrentAccessTokenAsync() {
    }
}
