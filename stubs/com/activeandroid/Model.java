// Small working replacement for ActiveAndroid (not served here): base class of a row stored in SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Subclasses carry @Table and public @Column fields; the row key lives in the "Id" column. */
public abstract class Model {
    Long mId;

    public Long getId() { return mId; }

    /** Inserts the row when it has no Id yet, otherwise updates it; returns the Id. */
    public Long save() {
        TableInfo info = TableInfo.get(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toValues(this);
        if (mId != null) {
            int rows = db.update(info.quotedName(), values, TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
            if (rows > 0) return mId;
            values.put(TableInfo.ID, mId);
        }
        long id = db.insertOrThrow(info.quotedName(), null, values);
        mId = id;
        return mId;
    }

    public void delete() {
        if (mId == null) return;
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete(info.quotedName(), TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    @Override
    public String toString() {
        return TableInfo.get(getClass()).name + "@" + mId;
    }
}
