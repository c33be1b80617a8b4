/*
 * An ActiveAndroid row whose columns take their names from the annotations; on a new object every
 * int column starts at 0 and every boolean at false until set.
 */
package com.jalsario.smart.brain.games.api.local.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid row of the one local user: Facebook sign-in, gems, totals and what was bought.
 */
@Table(name = "LocalUser")
public class LocalUser extends Model {
    @Column(name = "facebookToken")
    public String facebookToken;

    @Column(name = "facebookUserId")
    public String facebookUserId;

    @Column(name = "gems")
    public int gems;

    @Column(name = "stars")
    public int stars;

    @Column(name = "score")
    public int score;

    /**
     * The same name as the field in SynchronizationInfo and UserBody, so the value passes between
     * the server and this row under one name.
     */
    @Column(name = "map2MaxUnlockedLevel")
    public int map2MaxUnlockedLevel;

    @Column(name = "isUploaded")
    public boolean isUploaded;

    @Column(name = "vip")
    public boolean vip;

    @Column(name = "adsRemoved")
    public boolean adsRemoved;

    @Column(name = "map2Unlocked")
    public boolean map2Unlocked;

    @Column(name = "subscribed")
    public boolean subscribed;
}
