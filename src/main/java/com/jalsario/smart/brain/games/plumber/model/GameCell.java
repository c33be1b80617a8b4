/*
 * Holds the data for one board square: its kind, rotation and grid position come from the level
 * JSON, while the layout it is drawn in is attached at runtime.
 */
package com.jalsario.smart.brain.games.plumber.model;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {

    /**
     * These values are stored in mCellType, and level JSON gives them as plain integers, so
     * renumbering these constants changes how existing level files are read.
     */
    public static final int CELL_TYPE_EMPTY = 0;

    public static final int CELL_TYPE_SOURCE = 1;
    public static final int CELL_TYPE_RECEIVER = 2;

    public static final int CELL_TYPE_DIRECT = 3;
    public static final int CELL_TYPE_CORNER = 4;
    public static final int CELL_TYPE_THREE_WAY = 5;

    public static final int CELL_TYPE_MANOMETR = 6;
    public static final int CELL_TYPE_FAUCET = 7;

    @Expose
    @SerializedName("mCellType")
    private int mCellType;

    @Expose
    @SerializedName("mAngle")
    private int mAngle;

    @Expose
    @SerializedName("mX")
    private int mX;

    @Expose
    @SerializedName("mY")
    private int mY;

    /**
     * Not exposed, so Gson leaves it null for parsed cells; only the three-argument constructor or
     * setCellImage sets it.
     */
    private FrameLayout mCellImage;

    /**
     * Gson builds parsed cells through this no-argument constructor.
     */
    public GameCell() {
    }

    public GameCell(int x, int y, FrameLayout cellImage) {
        mX = x;
        mY = y;
        mCellImage = cellImage;
    }

    public int getCellType() {
        return mCellType;
    }

    public void setCellType(int mCellType) {
        this.mCellType = mCellType;
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int mAngle) {
        this.mAngle = mAngle;
    }

    public int getX() {
        return mX;
    }

    public void setX(int mX) {
        this.mX = mX;
    }

    public int getY() {
        return mY;
    }

    public void setY(int mY) {
        this.mY = mY;
    }

    public FrameLayout getCellImage() {
        return mCellImage;
    }

    public void setCellImage(FrameLayout mCellImage) {
        this.mCellImage = mCellImage;
    }
}
