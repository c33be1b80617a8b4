// Small working replacement for ActiveAndroid (not served here): maps a model class to its table and columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    public static final String ID = "Id";
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    public final String name;
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();
    private final Constructor<?> constructor;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.add(f);
                columns.add(column.name().isEmpty() ? f.getName() : column.name());
            }
        }
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " needs a no-argument constructor", e);
        }
    }

    public static TableInfo get(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String quotedName() { return "\"" + name + "\""; }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName())
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", \"").append(columns.get(i)).append("\" ").append(sqlType(fields.get(i).getType()));
        }
        return sql.append(")").toString();
    }

    /**
     * There are only three storage types, so any other field type, such as a Model reference or a
     * Date, is declared INTEGER here; ActiveAndroid stores a Model field as the referenced row's
     * Id and converts other types through its type serializers.
     */
    static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class) return "REAL";
        if (t == String.class) return "TEXT";
        return "INTEGER"; // int, long, boolean (1/0)
    }

    /** Turns a where-clause argument into the string SQLite compares against (booleans as 1/0). */
    public static String toArg(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        return value.toString();
    }

    /**
     * A Model-valued field is written as its toString() text, not as the referenced row's Id as
     * ActiveAndroid writes it.
     */
    ContentValues toValues(Model model) {
        ContentValues v = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                String col = columns.get(i);
                Object o = fields.get(i).get(model);
                if (o == null) v.putNull(col);
                else if (o instanceof Boolean) v.put(col, ((Boolean) o) ? 1 : 0);
                else if (o instanceof Integer) v.put(col, (Integer) o);
                else if (o instanceof Long) v.put(col, (Long) o);
                else if (o instanceof Float) v.put(col, (Float) o);
                else if (o instanceof Double) v.put(col, (Double) o);
                else v.put(col, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Builds a new instance from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T read(Cursor c) {
        try {
            T model = (T) constructor.newInstance();
            int idIndex = c.getColumnIndex(ID);
            if (idIndex >= 0 && !c.isNull(idIndex)) model.mId = c.getLong(idIndex);
            for (int i = 0; i < fields.size(); i++) {
                int index = c.getColumnIndex(columns.get(i));
                if (index < 0) continue;
                Field f = fields.get(i);
                Class<?> t = f.getType();
                if (c.isNull(index)) {
                    if (!t.isPrimitive()) f.set(model, null);
                    continue;
                }
                Object value;
                if (t == int.class) value = c.getInt(index);
                else if (t == long.class) value = c.getLong(index);
                else if (t == boolean.class) value = c.getInt(index) != 0;
                else if (t == float.class) value = c.getFloat(index);
                else if (t == double.class) value = c.getDouble(index);
                else value = c.getString(index);
                f.set(model, value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}
