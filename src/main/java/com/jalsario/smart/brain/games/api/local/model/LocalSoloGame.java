/*
 * ActiveAndroid row in table "LocalSoloGame" holding a game id, level number and score, each in a
 * same-named column.
 */
package com.jalsario.smart.brain.games.api.local.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "LocalSoloGame")
public class LocalSoloGame extends Model {
    @Column(name = "gameId")
    public String gameId;

    @Column(name = "levelNumber")
    public int levelNumber;

    @Column(name = "score")
    public int score;
}
