package Q0

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Runs one statement that returns no rows.
object q_2 {
    @JvmStatic
    fun y(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
