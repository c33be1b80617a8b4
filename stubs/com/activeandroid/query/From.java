// Small working replacement for ActiveAndroid (not served here): where/orderBy and running a query.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Chained where clauses are joined with AND; arguments are bound as selection args. */
public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... values) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        if (values != null) {
            for (Object v : values) args.add(TableInfo.toArg(v));
        }
        return this;
    }

    public From<T> orderBy(String order) {
        orderBy = order;
        return this;
    }

    private String selection() { return where.length() > 0 ? where.toString() : null; }

    private String[] selectionArgs() { return args.isEmpty() ? null : args.toArray(new String[0]); }

    /** For a Select: the matching rows. For a Delete: deletes them and returns an empty list. */
    public List<T> execute() {
        TableInfo info = TableInfo.get(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (delete) {
            db.delete(info.quotedName(), selection(), selectionArgs());
            return Collections.emptyList();
        }
        return query(info, db, null);
    }

    /** The first matching row, or null. */
    public T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        List<T> rows = query(TableInfo.get(type), ActiveAndroid.getDatabase(), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(TableInfo info, SQLiteDatabase db, String limit) {
        List<T> result = new ArrayList<>();
        Cursor c = db.query(info.quotedName(), null, selection(), selectionArgs(), null, null, orderBy, limit);
        try {
            while (c.moveToNext()) result.add(info.<T>read(c));
        } finally {
            c.close();
        }
        return result;
    }
}
