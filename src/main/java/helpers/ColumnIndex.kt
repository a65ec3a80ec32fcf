/*
 * Wraps Room's column lookup, which throws when the name is missing, and closes statements.
 */
package helpers

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

// Helpers of the generated DAO code: column lookup by name and closing a statement, with a close error added to the cause.
object ColumnIndex {
    fun indexOf(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)

    /**
     * With no earlier failure, a close exception propagates; otherwise it is attached as
     * suppressed and the original cause stays the one thrown.
     */
    fun closeFinally(closeable: AutoCloseable, cause: Throwable?) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}
