package helpers

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

// Helpers of the generated DAO code: column lookup by name and the list and close steps of a bulk insert.
object ColumnIndex {
    fun indexOf(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)

    fun createList(): MutableList<Long> = ArrayList()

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

    fun buildList(list: MutableList<Long>): List<Long> = list
}
