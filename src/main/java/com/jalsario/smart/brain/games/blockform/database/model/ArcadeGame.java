/*
 * Room entity storing one row per level within a pack, keyed by both, with completion flag, stars
 * and marks.
 */
package com.jalsario.smart.brain.games.blockform.database.model;

import android.arch.persistence.room.Entity;

@Entity(primaryKeys = {"levelNumber", "pack"})
public class ArcadeGame {
    public int levelNumber;
    public int pack;
    public boolean isCompleted;
    public int stars;
    public float marks;
}
