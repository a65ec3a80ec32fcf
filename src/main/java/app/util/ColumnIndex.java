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

    /**
     * Mixes a hash code's bits so that open-addressed hash tables spread their entries.
     */
    public static int spread(int hashCode) {
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
