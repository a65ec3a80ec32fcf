package app.database.schema

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

// Reads a table's columns, foreign keys and indices from the open database.
fun TableInfo.Companion.a(connection: SQLiteConnection, tableName: String): TableInfo = TableInfo.read(connection, tableName)
