/*
 * Runs one of a fixed set of small functions chosen by queryId, so one class can serve as many
 * different lambdas. Most branches take an open SQLite connection, prepare one SQL statement, step
 * it and map the rows to entities, closing the statement through use before returning. Other
 * branches format map entries, toggle a meal row, test for null, step a statement passed in by the
 * caller, or narrow a coroutine context element. Each branch's cast fixes the argument type it
 * expects, so a wrong argument fails with ClassCastException. Any id without a branch returns its
 * argument unchanged.
 */
package app.data.food

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow as columnIndexOf
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext.Key as ContextKey
import app.entity.GoalEntity
import app.meals.DailyMealRow
import app.entity.MealEntity
import app.entity.ShoppingItemEntity
import app.entity.WeightLogEntity

// Query and helper lambdas of the DAOs; queryId selects which one runs.
class DaoQueryFunction(val queryId: Int) : (Any?) -> Any? {
    /**
     * An instance built this way runs query 15, which casts its argument to DatabaseConfiguration and
     * then throws NotImplementedError.
     */
    constructor(database: RoomDatabase) : this(15)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (queryId) {
        // Reads the first goals row, or returns null when the table is empty. Column indexes are
        // looked up by name once, before stepping, and a missing column throws instead of reading
        // the wrong slot.
        0 -> (value as SqlConnection).prepare("SELECT * FROM goals LIMIT 1").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "currentWeight"); val i2 = columnIndexOf(st, "targetWeight")
            val i3 = columnIndexOf(st, "weeklyGoal"); val i4 = columnIndexOf(st, "timeframeWeeks")
            val i5 = columnIndexOf(st, "dailyCalories"); val i6 = columnIndexOf(st, "mealsPerDay"); val i7 = columnIndexOf(st, "goalType")
            // Integer columns come back as Long and REAL columns as Double, then are narrowed to
            // Int and Float, so a value outside Int range keeps only its low 32 bits.
            if (st.step()) GoalEntity(st.getLong(i0).toInt(), st.getDouble(i1).toFloat(), st.getDouble(i2).toFloat(), st.getDouble(i3).toFloat(),
                st.getLong(i4).toInt(), st.getLong(i5).toInt(), st.getLong(i6).toInt(), st.getText(i7)) else null
        }
        // Same query and mapping as branch 0.
        1 -> (value as SqlConnection).prepare("SELECT * FROM goals LIMIT 1").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "currentWeight"); val i2 = columnIndexOf(st, "targetWeight")
            val i3 = columnIndexOf(st, "weeklyGoal"); val i4 = columnIndexOf(st, "timeframeWeeks")
            val i5 = columnIndexOf(st, "dailyCalories"); val i6 = columnIndexOf(st, "mealsPerDay"); val i7 = columnIndexOf(st, "goalType")
            if (st.step()) GoalEntity(st.getLong(i0).toInt(), st.getDouble(i1).toFloat(), st.getDouble(i2).toFloat(), st.getDouble(i3).toFloat(),
                st.getLong(i4).toInt(), st.getLong(i5).toInt(), st.getLong(i6).toInt(), st.getText(i7)) else null
        }
        // Yields null if no row comes back or the count is NULL; COUNT(*) on an empty table gives
        // 0, not null.
        2 -> (value as SqlConnection).prepare("SELECT COUNT(*) FROM meals").use { st -> if (st.step()) (if (st.isNull(0)) null else st.getLong(0).toInt()) else null }
        3 -> (value as SqlConnection).prepare("SELECT * FROM meals").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "name"); val i2 = columnIndexOf(st, "calories")
            val i3 = columnIndexOf(st, "protein"); val i4 = columnIndexOf(st, "fat"); val i5 = columnIndexOf(st, "carbs")
            val i6 = columnIndexOf(st, "type"); val i7 = columnIndexOf(st, "ingredients"); val i8 = columnIndexOf(st, "icon")
            val result = ArrayList<MealEntity>()
            // Only the icon column is null-checked; the other text columns are read directly.
            while (st.step()) result.add(MealEntity(st.getLong(i0).toInt(), st.getText(i1),
                st.getLong(i2).toInt(), st.getLong(i3).toInt(), st.getLong(i4).toInt(), st.getLong(i5).toInt(),
                st.getText(i6), st.getText(i7), if (st.isNull(i8)) null else st.getText(i8)))
            result
        }
        4 -> (value as SqlConnection).prepare("SELECT * FROM shopping_items").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "name"); val i2 = columnIndexOf(st, "amount")
            val i3 = columnIndexOf(st, "category"); val i4 = columnIndexOf(st, "checked")
            val result = ArrayList<ShoppingItemEntity>()
            // checked is stored as an integer, and any nonzero value reads as true.
            while (st.step()) result.add(ShoppingItemEntity(st.getLong(i0).toInt(), st.getText(i1),
                st.getText(i2), st.getText(i3), st.getLong(i4).toInt() != 0))
            result
        }
        // One step runs the delete; the branch returns Unit rather than the step result.
        5 -> { (value as SqlConnection).prepare("DELETE FROM shopping_items").use { st -> st.step() }; Unit }
        // Only rows whose checked is 1 are touched, so rows holding other values keep them.
        6 -> { (value as SqlConnection).prepare("UPDATE shopping_items SET checked = 0 WHERE checked = 1").use { st -> st.step() }; Unit }
        7 -> (value as SqlConnection).prepare("SELECT category, COUNT(*) as cnt FROM shopping_items GROUP BY category").use { st ->
            val result = ArrayList<CategoryCount>()
            // Columns are read by position, so column 0 must stay category and column 1 must stay
            // cnt in the SELECT.
            while (st.step()) result.add(CategoryCount(st.getText(0), st.getLong(1).toInt()))
            result
        }
        // Same mapping as branch 4, with rows ordered from highest id to lowest.
        8 -> (value as SqlConnection).prepare("SELECT * FROM shopping_items ORDER BY id DESC").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "name"); val i2 = columnIndexOf(st, "amount")
            val i3 = columnIndexOf(st, "category"); val i4 = columnIndexOf(st, "checked")
            val result = ArrayList<ShoppingItemEntity>()
            while (st.step()) result.add(ShoppingItemEntity(st.getLong(i0).toInt(), st.getText(i1),
                st.getText(i2), st.getText(i3), st.getLong(i4).toInt() != 0))
            result
        }
        9 -> { (value as SqlConnection).prepare("DELETE FROM weight_log").use { st -> st.step() }; Unit }
        // The date column is sorted by SQL ordering, so for text dates the order is only
        // chronological when the strings compare that way.
        10 -> (value as SqlConnection).prepare("SELECT * FROM weight_log ORDER BY date ASC").use { st ->
            val i0 = columnIndexOf(st, "id"); val i1 = columnIndexOf(st, "date"); val i2 = columnIndexOf(st, "weightKg")
            val result = ArrayList<WeightLogEntity>()
            // WeightLogEntity takes the date before the id, unlike the column order, so the
            // arguments are passed as i1, i0, i2.
            while (st.step()) result.add(WeightLogEntity(st.getText(i1), st.getLong(i0).toInt(), st.getDouble(i2).toFloat()))
            result
        }
        // Formats an entry as key=value; for example, key "a" with value 1 gives "a=1", and a null
        // key or value prints as null.
        11 -> { val entry = value as Map.Entry<*, *>; "${entry.key}=${entry.value}" }
        12 -> { val entry = value as Map.Entry<*, *>; "${entry.key}=${entry.value}" }
        // A daily meal row was tapped: its eaten flag flips.
        13 -> (value as DailyMealRow).toggle()
        // True only for a null argument.
        14 -> value == null
        15 -> { value as DatabaseConfiguration; throw NotImplementedError() }
        // Steps a statement owned by the caller once and returns whether a row is available; the
        // statement is not closed here.
        16 -> (value as SQLiteStatement).step()
        // Collects column 0 of every remaining row as an Int; the caller keeps ownership of the
        // statement.
        17 -> (value as SQLiteStatement).let { st -> buildList { while (st.step()) add(st.getLong(0).toInt()) } }
        // Returns the element itself when it also implements ContextKey, otherwise null.
        18 -> (value as ContextElement) as? ContextKey<*>
        else -> value
    }
}
