package com.jalsario.smart.brain.games.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;

/**
 * Asks once for a rating after a won map level, when the next level lies past the first
 * RATE_AFTER_LEVELS of its map. Rate opens the store page (the web page when no store answers),
 * as the main menu's rate button does. Either way the listener runs afterwards: it offers the next
 * level's start dialog.
 */
public class AppRater {
    static final String PREF_RATE_ASKED = "app_rater_asked";
    static final int RATE_AFTER_LEVELS = 5;

    public static void level_completed(final Activity activity, String map, LevelItem next,
                                       final View.OnClickListener listener) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean(PREF_RATE_ASKED, false) || next.getOrder() <= RATE_AFTER_LEVELS) {
            listener.onClick(null);
            return;
        }
        prefs.edit().putBoolean(PREF_RATE_ASKED, true).apply();
        Analytics.logEvent("AppRater", "Asked on " + map);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_rater_message)
                .setPositiveButton(R.string.app_rater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.logEvent("AppRater", "Rate clicked");
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.app_rater_later, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onClick(null);
                    }
                })
                .show();
    }
}
