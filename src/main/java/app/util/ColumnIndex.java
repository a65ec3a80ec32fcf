/*
 * Static helper that maps a column name to its index in a Room SQLiteStatement result and throws
 * when the column is absent; the class cannot be instantiated.
 */
package app.util;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Column lookup by name for the generated DAO code written in Java.
 */
public final class ColumnIndex {
    private ColumnIndex() {
    }

    public static int indexOf(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
}
