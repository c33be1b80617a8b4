// Small working replacement for ActiveAndroid (not served here): stores models in SQLite.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** Opens one SQLite database and creates a table for every registered model class. */
public final class ActiveAndroid {
    private static volatile Helper helper;

    private ActiveAndroid() { }

    public static synchronized void initialize(Configuration configuration) {
        if (helper != null) return;
        Helper h = new Helper(configuration);
        h.getWritableDatabase(); // creates or updates the tables now
        helper = h;
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static SQLiteDatabase getDatabase() {
        Helper h = helper;
        if (h == null) throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        return h.getWritableDatabase();
    }

    public static void beginTransaction() { getDatabase().beginTransaction(); }

    public static void setTransactionSuccessful() { getDatabase().setTransactionSuccessful(); }

    public static void endTransaction() { getDatabase().endTransaction(); }

    private static final class Helper extends SQLiteOpenHelper {
        private final List<Class<? extends Model>> models;

        Helper(Configuration c) {
            super(c.getContext(), c.getDatabaseName(), null, c.getDatabaseVersion());
            models = c.getModelClasses();
        }

        @Override
        public void onCreate(SQLiteDatabase db) { }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

        /** Runs on every open: creates the missing tables. */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            for (Class<? extends Model> type : models) {
                TableInfo info = TableInfo.get(type);
                db.execSQL(info.createSql());
            }
        }
    }
}
