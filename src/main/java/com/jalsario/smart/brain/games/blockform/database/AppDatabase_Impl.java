/*
 * Supplies Room's concrete database for AppDatabase. It builds the SQLite open helper whose
 * callback creates, drops, validates and opens the ArcadeGame schema. It registers that table with
 * the invalidation tracker and lazily creates one ArcadeGameDao_Impl bound to this database. Room
 * calls createOpenHelper and createInvalidationTracker during setup, and the callbacks fire when
 * the file is created, upgraded or opened.
 */
package com.jalsario.smart.brain.games.blockform.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.jalsario.smart.brain.games.blockform.database.dao.ArcadeGameDao;
import com.jalsario.smart.brain.games.blockform.database.dao.ArcadeGameDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  private volatile ArcadeGameDao _arcadeGameDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version 1 in @Database; RoomOpenHelper checks the identity stored in the
    // file against the two strings passed at the end before trusting the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key (levelNumber, pack) lets a level number repeat across packs but not
        // within one pack.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArcadeGame` (`levelNumber` INTEGER NOT NULL, `stars` INTEGER NOT NULL, `marks` REAL NOT NULL, `pack` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, PRIMARY KEY(`levelNumber`, `pack`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the identity string in row 42 so later opens can compare it; INSERT OR REPLACE
        // leaves a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc3cc5580a71d0010abe7061183f8580\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ArcadeGame`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened handle and starts change tracking before registered callbacks are
        // notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected layout and compares it with what the file actually holds after a
        // migration. The last Column argument is the position in the primary key (levelNumber 1,
        // pack 2, 0 for others), and any difference throws with both layouts in the message.
        final HashMap<String, TableInfo.Column> _columnsArcadeGame = new HashMap<String, TableInfo.Column>(5);
        _columnsArcadeGame.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 1));
        _columnsArcadeGame.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0));
        _columnsArcadeGame.put("marks", new TableInfo.Column("marks", "REAL", true, 0));
        _columnsArcadeGame.put("pack", new TableInfo.Column("pack", "INTEGER", true, 2));
        _columnsArcadeGame.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArcadeGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArcadeGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArcadeGame = new TableInfo("ArcadeGame", _columnsArcadeGame, _foreignKeysArcadeGame, _indicesArcadeGame);
        final TableInfo _existingArcadeGame = TableInfo.read(_db, "ArcadeGame");
        if (! _infoArcadeGame.equals(_existingArcadeGame)) {
          throw new IllegalStateException("Migration didn't properly handle ArcadeGame(com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame).\n"
                  + " Expected:\n" + _infoArcadeGame + "\n"
                  + " Found:\n" + _existingArcadeGame);
        }
      }
    }, "bc3cc5580a71d0010abe7061183f8580", "8cf26548b3f7a40d5e99c43ad6c62220");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watching ArcadeGame lets Room notify observers after writes to that table.
    return new InvalidationTracker(this, "ArcadeGame");
  }

  @Override
  public void clearAllTables() {
    // After Room's thread check, the DELETE commits inside a transaction, then a full WAL
    // checkpoint runs and VACUUM shrinks the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ArcadeGame`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArcadeGameDao getArcadeGameDao() {
    // The unlocked read serves later calls cheaply from the volatile field, and the second check
    // inside synchronized stops two threads from each creating a DAO.
    if (_arcadeGameDao != null) {
      return _arcadeGameDao;
    } else {
      synchronized(this) {
        if(_arcadeGameDao == null) {
          _arcadeGameDao = new ArcadeGameDao_Impl(this);
        }
        return _arcadeGameDao;
      }
    }
  }
}
