package com.jalsario.smart.brain.games.blockform.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A piece: its id, its shape (a schema cropped from the field, non-zero cells filled), its field
 * and strip bitmaps, and its slot in the strip. It shows in the strip while visible.
 */
public class Figure {
    private final int id;
    private final boolean[][] schema;
    private final Bitmap bitmap;
    private final Bitmap smallBitmap;
    private RectF rectF;
    private boolean visible = true;

    public Figure(int id, int[][] schema, Bitmap bitmap, Bitmap smallBitmap) {
        this.id = id;
        this.schema = new boolean[schema.length][];
        for (int i = 0; i < schema.length; i++) {
            this.schema[i] = new boolean[schema[i].length];
            for (int j = 0; j < schema[i].length; j++) {
                this.schema[i][j] = schema[i][j] != 0;
            }
        }
        this.bitmap = bitmap;
        this.smallBitmap = smallBitmap;
    }

    public int getId() {
        return id;
    }

    public boolean[][] getSchema() {
        return schema;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
