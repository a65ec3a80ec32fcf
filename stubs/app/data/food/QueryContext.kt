/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.data.food

import androidx.room.RoomDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

fun queryContext(database: RoomDatabase, inTransaction: Boolean): CoroutineContext = Dispatchers.IO
