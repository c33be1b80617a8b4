// Small working replacement for ActiveAndroid (not served here): database name, version and model classes.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Configuration {
    public static final String DEFAULT_DATABASE_NAME = "Application.db";

    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Builder b) {
        context = b.context;
        databaseName = b.databaseName;
        databaseVersion = b.databaseVersion;
        modelClasses = Collections.unmodifiableList(new ArrayList<>(b.modelClasses));
    }

    public Context getContext() { return context; }
    public String getDatabaseName() { return databaseName; }
    public int getDatabaseVersion() { return databaseVersion; }
    public List<Class<? extends Model>> getModelClasses() { return modelClasses; }

    public static class Builder {
        private final Context context;
        private String databaseName = DEFAULT_DATABASE_NAME;
        private int databaseVersion = 1;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String name) { databaseName = name; return this; }

        public Builder setDatabaseVersion(int version) { databaseVersion = version; return this; }

        public Builder addModelClass(Class<? extends Model> type) {
            if (!modelClasses.contains(type)) modelClasses.add(type);
            return this;
        }

        /**
         * create() only copies what was set, whereas ActiveAndroid's create() fills an unset name
         * or version from the AA_DB_NAME and AA_DB_VERSION manifest meta-data.
         */
        public Configuration create() { return new Configuration(this); }
    }
}
