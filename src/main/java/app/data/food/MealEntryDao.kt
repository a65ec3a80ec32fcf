package app.data.food

import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.entity.MealEntryEntity
import com.application.data.database.AppDatabase_Impl
import kotlinx.coroutines.flow.Flow

/**
 * The DAO of meal_entries: which meal is planned for which slot of which day, and whether it was eaten.
 */
@Suppress("UNCHECKED_CAST")
class MealEntryDao(@JvmField val database: AppDatabase_Impl) {
    @JvmField
    val inserter = EntityInserter(3)

    @JvmField
    val ignoringInserter = EntityInserter(4)

    /**
     * Entries whose (date, mealId) already exists are skipped; their ids come back as -1.
     */
    suspend fun insertAll(entries: List<MealEntryEntity>): List<Long> =
        performSuspending(database, false, true, QueryLambda(5, this, ArrayList(entries))) as List<Long>

    suspend fun deleteByDate(date: String) {
        performSuspending(database, false, true, DeleteLambda(date, 4))
    }

    suspend fun deleteForDates(dates: List<String>) {
        val sql = StringBuilder("DELETE FROM meal_entries WHERE date IN (")
        appendPlaceholders(sql, dates.size)
        sql.append(")")
        performSuspending(database, false, true, QueryLambda(4, sql.toString(), ArrayList(dates)))
    }

    /**
     * Marks every entry of the date whose meal has the type; returns how many rows changed.
     */
    suspend fun update(date: String, mealType: String, eaten: Boolean): Int =
        performSuspending(database, false, true, MealEntryUpdate(date, mealType, eaten)) as Int

    fun getEntriesForDate(date: String): Flow<List<MealEntryEntity>> =
        createFlow(database, false, arrayOf("meal_entries"), DeleteLambda(date, 5)) as Flow<List<MealEntryEntity>>

    /**
     * The day's entries joined with their meals' calories and macros.
     */
    fun observeByDate(date: String): Flow<List<MealEntry>> =
        createFlow(database, false, arrayOf("meal_entries", "meals"), DeleteLambda(date, 6)) as Flow<List<MealEntry>>

    fun observeEntriesFor(date: String): Flow<List<MealEntry>> = observeByDate(date)

    /**
     * Calories eaten per day from the date on, oldest first.
     */
    fun observeConsumedSince(date: String): Flow<List<DailyConsumed>> =
        createFlow(database, false, arrayOf("meal_entries", "meals"), DeleteLambda(date, 7)) as Flow<List<DailyConsumed>>
}
