/*
 * Draws shapes with a vertical drop shadow: each shape is drawn first shifted down by shadowY with
 * shadowPaint, then in place with paint on top.
 */
package com.jalsario.smart.brain.games.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ShadowHelper {
    /**
     * All shadows are drawn before any shape, so no shadow covers a neighbouring path; offset
     * writes into a new Path and leaves the caller's path unchanged.
     */
    public static void drawPathWithShadow(Canvas c, Paint paint, Paint shadowPaint, float shadowY, Path... paths) {
        for (Path path : paths) {
            Path shadow = new Path();
            path.offset(0, shadowY, shadow);
            c.drawPath(shadow, shadowPaint);
        }
        for (Path path : paths) {
            c.drawPath(path, paint);
        }
    }

    public static void drawOvalWithShadow(Canvas c, Paint paint, Paint shadowPaint, float shadowY, RectF oval) {
        // Temporarily moves the caller's RectF and moves it back before drawing the shape itself.
        oval.offset(0, shadowY);
        c.drawOval(oval, shadowPaint);
        oval.offset(0, -shadowY);
        c.drawOval(oval, paint);
    }

    public static int getDarkerColor(int color) {
        int colorAlpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8, so 1.0 becomes 0.8. HSVToColor yields an opaque color, so the
        // original alpha is reapplied below.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        if (colorAlpha != 255) {
            return Color.argb(colorAlpha, Color.red(color), Color.green(color), Color.blue(color));
        } else {
            return color;
        }
    }
}
