// Small working replacement for ActiveAndroid (not served here): starts a DELETE over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Delete().from(X.class).where("a = ?", v).execute() deletes the matching rows. */
public final class Delete {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}
