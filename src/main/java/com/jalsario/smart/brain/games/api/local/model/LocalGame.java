/*
 * ActiveAndroid maps each public field to the column named in its annotation, so the table schema
 * follows those strings, not the Java field names; Model supplies the row id and the save and
 * delete calls.
 */
package com.jalsario.smart.brain.games.api.local.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid row holding the best result of one map level, matched by its level number.
 */
@Table(name = "LocalGame")
public class LocalGame extends Model {
    @Column(name = "levelNumber")
    public int levelNumber;

    @Column(name = "gameId")
    public String gameId;

    @Column(name = "type")
    public int type;

    @Column(name = "score")
    public int score;

    @Column(name = "goal")
    public int goal;

    @Column(name = "stars")
    public int stars;

    /**
     * Kept with the row so a result can be told apart from one already sent.
     */
    @Column(name = "isUploaded")
    public boolean isUploaded;

    @Column(name = "isSkipped")
    public boolean isSkipped;

    @Column(name = "canBoost")
    public boolean canBoost;
}
