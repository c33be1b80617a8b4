/*
 * Converts dp to pixels, rounding half up: 20 dp at density 1.5 gives 30.5, which truncates to 30.
 */
package com.jalsario.smart.brain.games.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class Converter {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
