/*
 * Gson, through the converter ServiceGenerator installs, reads and writes these fields by name, so
 * each field name is a JSON key of the API. It carries the result columns of LocalGame except
 * isUploaded and canBoost, with skipped in place of isSkipped.
 */
package com.jalsario.smart.brain.games.api.network.model.body;

/**
 * One level result as the API takes and gives it.
 */
public class GameBody {
    private String gameId;
    private int levelNumber;
    private int type;
    private int score;
    private int goal;
    private int stars;
    /**
     * Sent and received under the key "skipped", while the local row stores it as isSkipped.
     */
    private boolean skipped;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
