/*
 * Reads and writes the weight log through Room. Writes run through performSuspending as write
 * transactions, and the read is a flow that Room runs again whenever weight_log changes. The query
 * bodies live in QueryLambda and DaoQueryFunction objects that a number picks.
 */
package app.data.food

import android.widget.LinearLayout
import android.widget.TextView
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.entity.WeightLogEntity
import com.application.data.database.AppDatabase_Impl
import kotlinx.coroutines.flow.Flow

/**
 * The DAO of weight_log. AppDatabase_Impl sets database and inserter after construction.
 */
class DataAccess {
    /**
     * Must be set before any query runs; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase_Impl

    lateinit var inserter: EntityInserter

    // The same class serves as the view binding of a checkable row.
    @JvmField
    var container: LinearLayout? = null

    @JvmField
    var label: TextView? = null

    /**
     * Not read-only (false) and inside a transaction (true); the query object gets this DAO and
     * the entry.
     */
    suspend fun insertWeight(entry: WeightLogEntity) {
        performSuspending(database, false, true, QueryLambda(9, this, entry))
    }

    /**
     * Same write flags as insertWeight, with no arguments beyond the query number.
     */
    suspend fun deleteAllWeights() {
        performSuspending(database, false, true, DaoQueryFunction(9))
    }

    /**
     * Oldest first.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeWeights(): Flow<List<WeightLogEntity>> =
        createFlow(database, false, arrayOf("weight_log"), DaoQueryFunction(10)) as Flow<List<WeightLogEntity>>
}
