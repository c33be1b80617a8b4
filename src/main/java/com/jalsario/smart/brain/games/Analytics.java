/*
 * Sends each app event to two analytics back ends: a Google Analytics tracker and Answers custom
 * events. Callers pass one of the Category constants plus a free-form action. logEvent sets up the
 * tracker itself on first use, so no separate setup call is needed before logging.
 */
package com.jalsario.smart.brain.games;

import android.support.annotation.StringDef;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Analytics {

    /**
     * Shared by all calls; null until the first logEvent, then built once from the application
     * instance so it is not tied to any activity.
     */
    private static Tracker tracker;

    /**
     * Source-only string definition lets lint flag category arguments that are not one of these
     * constants; at runtime they are plain strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Category.FACEBOOK_FRIENDS, Category.DIALOGS, Category.PLUMBER, Category.MAP_SCREEN,
            Category.GENERAL, Category.GAME, Category.PURCHASES, Category.ADS, Category.MAIN_SCREEN,
            Category.REMINDER, Category.RATE_US, Category.BLOCKFORM})
    public @interface Category {

        String FACEBOOK_FRIENDS = "FacebookFriends";
        String DIALOGS = "Dialogs";
        String PLUMBER = "Plumber";
        String MAP_SCREEN = "MapScreen";
        String GENERAL = "General";
        String GAME = "Game";
        String PURCHASES = "Purchases";
        String ADS = "Ads";
        String MAIN_SCREEN = "MainScreen";
        String REMINDER = "Reminder";
        String RATE_US = "RateUs";
        String BLOCKFORM = "Blockform";

    }

    public static void logEvent(@Category String category, String action) {
        initGoogleAnalytics();

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).build());

        // Answers events carry a single name, so category and action are joined, e.g. GAME with
        // "Level Started" becomes "Game. Level Started".
        CustomEvent event = new CustomEvent(category + ". " + action);
        Answers.getInstance().logCustom(event);
    }

    private static void initGoogleAnalytics() {
        // The null check runs setup once; later calls reuse the same tracker, with advertising-id
        // collection already switched on.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(MemoryApplicationModel.getInstance()).
                    newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
    }
}
