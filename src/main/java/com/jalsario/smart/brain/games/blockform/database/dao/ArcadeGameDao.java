/*
 * Declares the ArcadeGame operations Room implements: replacing inserts, deletes by key, and reads
 * or counts of all rows, of one pack, of one level, or of rows with stars.
 */
package com.jalsario.smart.brain.games.blockform.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;

import java.util.List;

@Dao
public interface ArcadeGameDao {

    /**
     * A game with an existing (levelNumber, pack) overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ArcadeGame... games);

    @Delete
    void delete(ArcadeGame... games);

    @Query("SELECT * FROM arcadeGame")
    List<ArcadeGame> getAllgames();

    @Query("SELECT * FROM arcadeGame WHERE stars > 0")
    List<ArcadeGame> getPassedGames();

    @Query("SELECT * FROM arcadeGame WHERE pack = :pack")
    List<ArcadeGame> getAllGamesByPack(int pack);

    /**
     * Returns null when nothing matches; the pair is the primary key, so at most one row can.
     */
    @Query("SELECT * FROM arcadeGame WHERE pack = :pack AND levelNumber = :levelNumber")
    ArcadeGame getGameByPack(int pack, int levelNumber);

    @Query("SELECT count(*) FROM arcadeGame")
    int getAllgamesCount();

    @Query("SELECT count(*) FROM arcadeGame WHERE pack = :pack")
    int getGamesCountByPack(int pack);
}
