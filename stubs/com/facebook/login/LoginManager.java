// Stand-in for the Facebook SDK (not served here): sign-in completes at once with a random token and user id
// made on this device, and the registered callback gets onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logIn " + permissions);
        AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                UUID.randomUUID().toString());
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }
}
