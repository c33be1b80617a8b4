/*
 * Stores the best classic score in the application's default shared preferences and reads it back,
 * returning 0 before anything has been saved.
 */
package com.jalsario.smart.brain.games.blockform;

import android.preference.PreferenceManager;

import com.jalsario.smart.brain.games.MemoryApplicationModel;

public class ScoreUtils {

    private static final String CLASSIC_BEST_SCORE = "classic_best_score";

    public static int getBestScore() {
        return PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance())
                .getInt(CLASSIC_BEST_SCORE, 0);
    }

    public static void setBestScore(int score) {
        // Only a strictly higher score is written: with 120 stored, 120 is ignored and 121
        // replaces it; apply saves asynchronously.
        if (score > getBestScore()) {
            PreferenceManager.getDefaultSharedPreferences(MemoryApplicationModel.getInstance())
                    .edit()
                    .putInt(CLASSIC_BEST_SCORE, score)
                    .apply();
        }
    }
}
