/*
 * Room access to shopping_items. One-shot reads run read-only outside a transaction, writes run as
 * write transactions, and observeItems emits again whenever the table changes. The class also
 * carries two view fields for the daily meals layout. An instance used as a DAO needs database and
 * inserter set before its first query, or the lateinit read throws.
 */
package app.data.food

import android.view.View
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.entity.ShoppingItemEntity
import com.application.data.database.AppDatabase_Impl
import kotlinx.coroutines.flow.Flow

/**
 * The DAO of shopping_items. AppDatabase_Impl sets database and inserter after construction.
 */
@Suppress("UNCHECKED_CAST")
class MealRepositoryHolder {
    /**
     * Assigned after construction; must be set before any method below runs.
     */
    lateinit var database: AppDatabase_Impl

    lateinit var inserter: EntityInserter

    // The same class serves as the daily meals' view binding.
    @JvmField
    var recyclerView: View? = null

    @JvmField
    var dateText: View? = null

    /**
     * Read-only (true) and outside a transaction (false), unlike the writes below.
     */
    suspend fun getAllItems(): List<ShoppingItemEntity> =
        performSuspending(database, true, false, DaoQueryFunction(4)) as List<ShoppingItemEntity>

    /**
     * Newest first.
     */
    fun observeItems(): Flow<List<ShoppingItemEntity>> =
        createFlow(database, false, arrayOf("shopping_items"), DaoQueryFunction(8)) as Flow<List<ShoppingItemEntity>>

    /**
     * Same read flags as getAllItems; one CategoryCount per category the query groups.
     */
    suspend fun getCategoryCounts(): List<CategoryCount> =
        performSuspending(database, true, false, DaoQueryFunction(7)) as List<CategoryCount>

    /**
     * The query object gets this holder along with the item.
     */
    suspend fun insert(item: ShoppingItemEntity) {
        performSuspending(database, false, true, QueryLambda(8, this, item))
    }

    suspend fun insertAll(items: List<ShoppingItemEntity>) {
        performSuspending(database, false, true, QueryLambda(7, this, items))
    }

    /**
     * Runs with no arguments, so it applies to every row the query touches.
     */
    suspend fun uncheckAll() {
        performSuspending(database, false, true, DaoQueryFunction(6))
    }

    suspend fun deleteAll() {
        performSuspending(database, false, true, DaoQueryFunction(5))
    }

    suspend fun deleteById(id: Int) {
        // The id goes in as a bound string parameter rather than being spliced into the SQL text.
        performSuspending(database, false, true, QueryLambda(4, "DELETE FROM shopping_items WHERE id = ?", arrayListOf(id.toString())))
    }
}
