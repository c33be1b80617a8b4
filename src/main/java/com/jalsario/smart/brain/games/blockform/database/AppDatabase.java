/*
 * Defines the Room database that keeps ArcadeGame rows in blocks_database.db and hands out one
 * shared instance, built on first request. Callers reach the table through getArcadeGameDao, whose
 * implementation Room supplies.
 */
package com.jalsario.smart.brain.games.blockform.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.blockform.database.dao.ArcadeGameDao;
import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;

@Database(entities = {ArcadeGame.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "blocks_database.db";

    private static volatile AppDatabase instance;

    // Adds a `user` table keyed by uid whose other three columns default to 0; Room runs it only
    // when moving a file from version 1 to version 2.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `user` (`uid` INTEGER NOT NULL, `vip` INTEGER NOT NULL default 0, `ads_removed` INTEGER NOT NULL default 0, `hints` INTEGER NOT NULL default 0, PRIMARY KEY(`uid`))");
        }
    };

    // Synchronized, so concurrent first calls still build a single database; every later call
    // returns the cached one.
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    private static AppDatabase create() {
        return Room.databaseBuilder(
                MemoryApplicationModel.getInstance(),
                AppDatabase.class,
                DB_NAME)
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .build();
    }

    public abstract ArcadeGameDao getArcadeGameDao();
}
