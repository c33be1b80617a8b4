package com.jalsario.smart.brain.games.api.local.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid row of one workout day: the "yyyy-MM-dd" date and its games as Gson of
 * List&lt;DbLevelInfo&gt;.
 */
@Table(name = "LocalWorkoutGame")
public class LocalWorkoutGame extends Model {
    @Column(name = "date")
    public String date;

    @Column(name = "games")
    public String games;
}
