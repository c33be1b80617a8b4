package com.jalsario.smart.brain.games.blockform.game;

import android.graphics.Bitmap;

/**
 * One cell of the field: its state (GameView.CELL_STATE_*), the bitmap it is drawn with and the
 * figure placed on it, if any.
 */
public class GameCell {
    private int state;
    private Bitmap bitmap;
    private Figure figure;

    public GameCell(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Figure getFigure() {
        return figure;
    }

    public void setFigure(Figure figure) {
        this.figure = figure;
    }
}
