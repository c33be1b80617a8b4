/*
 * A mutable holder: the first five fields come from the level data, and the other five keep their
 * defaults (0 for order, levelNumber and stars; false for skipped and canBoost) until something
 * sets them.
 */
package com.jalsario.smart.brain.games.api.local.model;

/**
 * One map level as read from the level files (name, level, type 1-4, starsToUnlock, isNew); the
 * order, level number, stars and the skipped and boost flags are set by LocalDataManager.
 */
public class LevelItem {
    private String name;
    private int level;
    private int type;
    private int starsToUnlock;
    /**
     * No setter exists, so only the level data can make this true.
     */
    private boolean isNew;
    private int order;
    private int levelNumber;
    /**
     * The stars earned on this level; 0 until set, which also stands for a level not yet played.
     */
    private int stars;
    private boolean skipped;
    /**
     * Read through isCanBoost, the name the getter takes from this field.
     */
    private boolean canBoost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStarsToUnlock() {
        return starsToUnlock;
    }

    public void setStarsToUnlock(int starsToUnlock) {
        this.starsToUnlock = starsToUnlock;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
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

    public boolean isCanBoost() {
        return canBoost;
    }

    public void setCanBoost(boolean canBoost) {
        this.canBoost = canBoost;
    }
}
