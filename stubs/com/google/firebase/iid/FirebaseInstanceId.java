// Stand-in for Firebase Instance ID (not served here): the token is a random UUID made on this device and
// kept in the app's default SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * getToken makes the token on its first call, keeps it with the app's data, and throws
 * IllegalStateException when no application exists yet.
 */
public final class FirebaseInstanceId {
    private static final String PREF_TOKEN = "stub_firebase_instance_id_token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(currentApplication());
        String token = prefs.getString(PREF_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_TOKEN, token).apply();
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (context != null) {
                return context;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("no application yet");
    }
}
