/*
 * One level as read from the bundled JSON: its number, turn count, start and correct cell layouts,
 * and the stars needed to unlock it, plus the player's best star count.
 */
package com.jalsario.smart.brain.games.plumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameLevel {

    @Expose
    @SerializedName("level_number")
    private int mLevelNumber;

    @Expose
    @SerializedName("turns")
    private int mTurns;

    /**
     * Both lists use the same GameCell shape and are null when their key is missing from the JSON.
     */
    @Expose
    @SerializedName("start_state")
    private List<GameCell> mStartList;

    @Expose
    @SerializedName("correct_state")
    private List<GameCell> mCorrectList;

    @Expose
    @SerializedName("stars_to_unlock")
    private int mStarsToUnlock;

    /**
     * Not exposed, so it is never read from the JSON; DataManager sets it from the saved LocalGame
     * row, and otherwise it stays 0.
     */
    private int mStars;

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public void setLevelNumber(int mLevelNumber) {
        this.mLevelNumber = mLevelNumber;
    }

    public int getTurns() {
        return mTurns;
    }

    public void setTurns(int mTurns) {
        this.mTurns = mTurns;
    }

    public List<GameCell> getStartList() {
        return mStartList;
    }

    public void setStartList(List<GameCell> mInfo) {
        this.mStartList = mInfo;
    }

    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    public void setCorrectList(List<GameCell> mSolve) {
        this.mCorrectList = mSolve;
    }

    public int getStars() {
        return mStars;
    }

    public void setStars(int mStars) {
        this.mStars = mStars;
    }

    public int getStarsToUnlock() {
        return mStarsToUnlock;
    }

    public void setStarsToUnlock(int mStarsToUnlock) {
        this.mStarsToUnlock = mStarsToUnlock;
    }
}
