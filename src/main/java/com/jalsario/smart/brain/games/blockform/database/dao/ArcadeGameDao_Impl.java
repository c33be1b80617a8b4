/*
 * Carries out the ArcadeGameDao operations against the RoomDatabase passed in. Writes go through
 * two adapters built once in the constructor, each wrapped in a transaction so a batch of games
 * commits or rolls back together. Reads acquire a pooled RoomSQLiteQuery, bind any arguments, run
 * it, and copy each cursor row into a new ArcadeGame. In finally they close the cursor and return
 * the statement to the pool.
 */
package com.jalsario.smart.brain.games.blockform.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.jalsario.smart.brain.games.blockform.database.model.ArcadeGame;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ArcadeGameDao_Impl implements ArcadeGameDao {
  /**
   * Database that every query and transaction runs on; both adapters compile their statements
   * against it too.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfArcadeGame;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfArcadeGame;

  @SuppressWarnings("ConstantConditions")
  public ArcadeGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound in column order: levelNumber, stars, marks, pack, then isCompleted
    // stored as 1 or 0, since SQLite has no boolean type.
    this.__insertionAdapterOfArcadeGame = new EntityInsertionAdapter<ArcadeGame>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ArcadeGame`(`levelNumber`,`stars`,`marks`,`pack`,`isCompleted`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArcadeGame value) {
        stmt.bindLong(1, value.levelNumber);
        stmt.bindLong(2, value.stars);
        // marks is widened to double for binding and read back with getFloat, so a float value
        // round-trips unchanged.
        stmt.bindDouble(3, value.marks);
        stmt.bindLong(4, value.pack);
        final int _tmp;
        _tmp = value.isCompleted ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Deletion matches on both primary-key columns; a game with no matching row simply deletes
    // nothing.
    this.__deletionAdapterOfArcadeGame = new EntityDeletionOrUpdateAdapter<ArcadeGame>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ArcadeGame` WHERE `levelNumber` = ? AND `pack` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArcadeGame value) {
        stmt.bindLong(1, value.levelNumber);
        stmt.bindLong(2, value.pack);
      }
    };
  }

  @Override
  public void insert(ArcadeGame... games) {
    // All games from one call share a transaction: if any bind or insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfArcadeGame.insert(games);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArcadeGame... games) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the compiled DELETE once per game; the affected-row total it returns
      // is dropped because delete returns nothing.
      __deletionAdapterOfArcadeGame.handleMultiple(games);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArcadeGame> getAllgames() {
    // SQLite table names are case-insensitive, so arcadeGame finds the ArcadeGame table.
    final String _sql = "SELECT * FROM arcadeGame";
    // acquire takes the SQL and its argument count (0 here) and may hand back a pooled statement;
    // the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking indexes up by name once keeps the row loop independent of SELECT * column order; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfMarks = _cursor.getColumnIndexOrThrow("marks");
      final int _cursorIndexOfPack = _cursor.getColumnIndexOrThrow("pack");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      // Presized to the cursor's row count; an empty table yields an empty list, never null.
      final List<ArcadeGame> _result = new ArrayList<ArcadeGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArcadeGame _item;
        // Each row gets a fresh ArcadeGame filled through its public fields, so changing the
        // entity's fields means changing this mapping in every read method.
        _item = new ArcadeGame();
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.levelNumber = _tmpLevelNumber;
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        _item.stars = _tmpStars;
        final float _tmpMarks;
        _tmpMarks = _cursor.getFloat(_cursorIndexOfMarks);
        _item.marks = _tmpMarks;
        final int _tmpPack;
        _tmpPack = _cursor.getInt(_cursorIndexOfPack);
        _item.pack = _tmpPack;
        final boolean _tmpIsCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
        // Any non-zero value reads as true, so a stored 1 gives isCompleted true and 0 gives
        // false.
        _tmpIsCompleted = _tmp != 0;
        _item.isCompleted = _tmpIsCompleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run whether the loop finishes or throws, so no cursor stays open and the
      // statement always goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ArcadeGame> getPassedGames() {
    // Only rows whose stars exceed 0 come back; each row is mapped exactly as in getAllgames.
    final String _sql = "SELECT * FROM arcadeGame WHERE stars > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfMarks = _cursor.getColumnIndexOrThrow("marks");
      final int _cursorIndexOfPack = _cursor.getColumnIndexOrThrow("pack");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final List<ArcadeGame> _result = new ArrayList<ArcadeGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArcadeGame _item;
        _item = new ArcadeGame();
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.levelNumber = _tmpLevelNumber;
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        _item.stars = _tmpStars;
        final float _tmpMarks;
        _tmpMarks = _cursor.getFloat(_cursorIndexOfMarks);
        _item.marks = _tmpMarks;
        final int _tmpPack;
        _tmpPack = _cursor.getInt(_cursorIndexOfPack);
        _item.pack = _tmpPack;
        final boolean _tmpIsCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp != 0;
        _item.isCompleted = _tmpIsCompleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ArcadeGame> getAllGamesByPack(int pack) {
    final String _sql = "SELECT * FROM arcadeGame WHERE pack = ?";
    // The single placeholder takes pack; for example, pack 3 returns every level stored under pack
    // 3, in no guaranteed order since there is no ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, pack);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfMarks = _cursor.getColumnIndexOrThrow("marks");
      final int _cursorIndexOfPack = _cursor.getColumnIndexOrThrow("pack");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final List<ArcadeGame> _result = new ArrayList<ArcadeGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArcadeGame _item;
        _item = new ArcadeGame();
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.levelNumber = _tmpLevelNumber;
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        _item.stars = _tmpStars;
        final float _tmpMarks;
        _tmpMarks = _cursor.getFloat(_cursorIndexOfMarks);
        _item.marks = _tmpMarks;
        final int _tmpPack;
        _tmpPack = _cursor.getInt(_cursorIndexOfPack);
        _item.pack = _tmpPack;
        final boolean _tmpIsCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp != 0;
        _item.isCompleted = _tmpIsCompleted;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArcadeGame getGameByPack(int pack, int levelNumber) {
    final String _sql = "SELECT * FROM arcadeGame WHERE pack = ? AND levelNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows the SQL text: index 1 is pack and index 2 is levelNumber, the reverse of the
    // key's column order.
    _statement.bindLong(1, pack);
    _statement.bindLong(2, levelNumber);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfMarks = _cursor.getColumnIndexOrThrow("marks");
      final int _cursorIndexOfPack = _cursor.getColumnIndexOrThrow("pack");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final ArcadeGame _result;
      // Only the first row is read; the composite key allows at most one, and no match yields
      // null, so callers must check before use.
      if(_cursor.moveToFirst()) {
        _result = new ArcadeGame();
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _result.levelNumber = _tmpLevelNumber;
        final int _tmpStars;
        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
        _result.stars = _tmpStars;
        final float _tmpMarks;
        _tmpMarks = _cursor.getFloat(_cursorIndexOfMarks);
        _result.marks = _tmpMarks;
        final int _tmpPack;
        _tmpPack = _cursor.getInt(_cursorIndexOfPack);
        _result.pack = _tmpPack;
        final boolean _tmpIsCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp != 0;
        _result.isCompleted = _tmpIsCompleted;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllgamesCount() {
    final String _sql = "SELECT count(*) FROM arcadeGame";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row, so getInt(0) reads that single column and the 0 branch is
      // only a guard.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getGamesCountByPack(int pack) {
    final String _sql = "SELECT count(*) FROM arcadeGame WHERE pack = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Counts the rows stored under one pack; a pack with no rows gives 0.
    _statement.bindLong(1, pack);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
