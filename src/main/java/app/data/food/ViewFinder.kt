/*
 * Static entry points over Room and ViewBindings, marked @JvmStatic for Java callers. runQuery
 * lets Java code await a suspending Room call by starting the coroutine directly on the caller's
 * continuation; it returns either the result or the suspension marker. execute and runOnDatabase
 * are plain suspending forms of the same call. The view lookups all go to
 * ViewBindings.findChildViewById. The file-level suppression lets throwOnFailure name the standard
 * library's internal Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.food

import android.view.View
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.viewbinding.ViewBindings
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * Static helpers that the DAOs, the bindings and the screens share.
 */
object ViewFinder {
    /**
     * Runs block on a connection of database for a Java caller suspended on continuation.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun runQuery(continuation: Continuation<*>, block: (SQLiteConnection) -> Any?, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        (suspend { performSuspending(database, isReadOnly, inTransaction, block) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

    /**
     * Same as runOnDatabase: both forward to performSuspending with the flags unchanged.
     */
    @JvmStatic
    suspend fun execute(block: (SQLiteConnection) -> Any?, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, isReadOnly, inTransaction, block)

    @JvmStatic
    suspend fun runOnDatabase(block: (SQLiteConnection) -> Any?, database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, isReadOnly, inTransaction, block)

    /**
     * A flow that runs block again each time one of tables changes.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> createFlow(database: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<T> =
        createFlow(database, false, tables, block) as Flow<T>

    /**
     * The descendant of root with the id, or null; the bindings look their views up through this.
     */
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)

    /**
     * Same lookup as findChildViewById; null when no descendant has the id.
     */
    @JvmStatic
    fun find(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)

    /**
     * A third alias of the same lookup.
     */
    @JvmStatic
    fun findView(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)

    /**
     * Rethrows the failure a resumed coroutine result carries.
     */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // A failed Result takes this boxed form; any other value, null included, passes with no
        // effect.
        if (result is Result.Failure) throw result.exception
    }

    /**
     * Clamps value into minimum..maximum, so coerceIn(12, 0, 10) gives 10; throws
     * IllegalArgumentException when minimum exceeds maximum.
     */
    @JvmStatic
    fun coerceIn(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)
}
