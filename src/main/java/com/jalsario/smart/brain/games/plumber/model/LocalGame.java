/*
 * An ActiveAndroid table row that stores the best star count per level number, which DataManager
 * reads and writes.
 */
package com.jalsario.smart.brain.games.plumber.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PlumberLocalGame")
public class LocalGame extends Model {

    @Column(name = "level_number")
    public int levelNumber;

    @Column(name = "stars")
    public int stars;

}
