/*
 * Static helper that runs a raw query and returns a cursor only when it has rows, so callers test
 * for null instead of calling moveToFirst themselves.
 */
package king.james.bible.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Query helper shared by the database classes.
 */
public class BaseDataBase {

    protected BaseDataBase() {
    }

    /**
     * Returns the cursor already on its first row, or null (the cursor closed) when there is no
     * row.
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        if (c != null && !c.moveToFirst()) {
            c.close();
            return null;
        }
        return c;
    }
}
