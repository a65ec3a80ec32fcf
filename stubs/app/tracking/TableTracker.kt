/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.tracking

import androidx.room.RoomDatabase
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.MutableSharedFlow

class TableTracker(val database: RoomDatabase, tableCount: Int) {
    val tableStates = TableStates(tableCount)
    val invalidated = MutableSharedFlow<Set<Int>>()

    suspend fun syncTriggers() {
        tableStates.needsSync = false
    }

    suspend fun checkInvalidatedTables() {
    }

    class TableStates(tableCount: Int) {
        val lock = ReentrantLock()
        val counters = LongArray(tableCount)
        var needsSync = false
    }
}
