// Small working replacement for ActiveAndroid (not served here): starts a SELECT over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Select().from(X.class).where("a = ?", v).orderBy("b DESC").execute() / executeSingle(). */
public final class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}
