package com.jalsario.smart.brain.games.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalsario.smart.brain.games.R;

/**
 * Play Games sign-in helpers: resolving a failed connection and telling the user why sign-in
 * failed.
 */
public class BaseGameUtils {

    /**
     * Starts the resolution the failure carries, whose result comes back to the activity under
     * requestCode. Returns false when no resolution was started: the failure is then shown.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution is gone: connect again.
                client.connect();
                return false;
            }
        }
        showError(activity, activity.getString(R.string.sign_in_failed_code, result.getErrorCode()));
        return false;
    }

    /**
     * Tells the user that the sign-in activity started under requestCode ended with resultCode
     * instead of RESULT_OK.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode) {
        showError(activity, activity.getString(R.string.sign_in_failed_code, resultCode));
    }

    private static void showError(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }
}
