/*
 * Wraps Room access to meal_entries. Writes go through performSuspending as transactions on a
 * writable connection, and reads are flows that Room runs again whenever meal_entries changes, or
 * meals as well for the joined queries. Each query body is a QueryLambda, DeleteLambda or
 * MealEntryUpdate object picked by its arguments. The same class also holds views for two layouts,
 * so an instance is either a DAO built with a database or a binding built with views; its view
 * fields stay null in the DAO case.
 */
package app.data.food

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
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
class MealEntryDao private constructor(
    @JvmField val root: View?,
    @JvmField val firstView: View?,
    @JvmField val secondView: View?,
    @JvmField val thirdView: View?,
    @JvmField val fourthView: View?
) {
    /**
     * Only the database constructor sets this, so a DAO method called on an instance built from
     * views throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase_Impl

    /**
     * Every view field of the primary constructor stays null in a DAO instance.
     */
    constructor(database: AppDatabase_Impl) : this(null, null, null, null, null) {
        this.database = database
    }

    /**
     * The same class serves as the view binding of the shopping list's add-item sheet: the category spinner,
     * the name and the amount, then the add button.
     */
    constructor(root: LinearLayout, addButton: Button, category: Spinner, name: EditText, amount: EditText) :
        this(root, category, name, amount, addButton)

    /**
     * And of a shopping row: the row itself, then its name, amount, check box and delete button.
     */
    constructor(row: LinearLayout, name: TextView, amount: TextView, checkBox: CheckBox, delete: ImageButton) :
        this(row, row, name, amount, checkBox) {
        // The body of a secondary constructor runs after all property initializers, so
        // deleteButton's null initializer further down does not overwrite this assignment.
        deleteButton = delete
    }

    /**
     * Set only by the row constructor; the DAO, sheet and kind constructors leave it null.
     */
    @JvmField
    var deleteButton: View? = null

    /**
     * A binding with no views yet; kind names the layout it will hold.
     */
    constructor(first: View?, second: View?, third: View?, kind: Int) : this(null, first, second, third, null)

    /**
     * Property initializers run in the primary constructor, so every instance builds both
     * inserters, bindings included.
     */
    @JvmField
    val inserter = EntityInserter(3)

    @JvmField
    val ignoringInserter = EntityInserter(4)

    /**
     * Entries whose (date, mealId) already exists are skipped; their ids come back as -1.
     */
    suspend fun insertAll(entries: List<MealEntryEntity>): List<Long> =
        performSuspending(database, false, true, QueryLambda(5, this, ArrayList(entries))) as List<Long>

    /**
     * One write transaction removes every entry of the date; the same DeleteLambda class also
     * serves three of the flows below, told apart by its second argument.
     */
    suspend fun deleteByDate(date: String) {
        performSuspending(database, false, true, DeleteLambda(date, 4))
    }

    /**
     * Builds one ? per date so that each date binds as its own parameter; for example, three dates
     * give DELETE FROM meal_entries WHERE date IN (?,?,?).
     */
    suspend fun deleteForDates(dates: List<String>) {
        val sql = StringBuilder("DELETE FROM meal_entries WHERE date IN (")
        appendPlaceholders(sql, dates.size)
        sql.append(")")
        // Passes a copy of the dates, so the bound values are fixed at call time.
        performSuspending(database, false, true, QueryLambda(4, sql.toString(), ArrayList(dates)))
    }

    /**
     * Marks every entry of the date whose meal has the type; returns how many rows changed.
     */
    suspend fun update(date: String, mealType: String, eaten: Boolean): Int =
        performSuspending(database, false, true, MealEntryUpdate(date, mealType, eaten)) as Int

    /**
     * The entries of one meal type on the date, oldest first.
     */
    fun observeEntries(date: String, type: String): Flow<List<MealEntryEntity>> =
        createFlow(database, false, arrayOf("meal_entries"), QueryLambda(3, date, type)) as Flow<List<MealEntryEntity>>

    /**
     * Emits the date's entries of every type again whenever meal_entries changes; the cast is
     * unchecked, so the element type rests on what the query object returns.
     */
    fun getEntriesForDate(date: String): Flow<List<MealEntryEntity>> =
        createFlow(database, false, arrayOf("meal_entries"), DeleteLambda(date, 5)) as Flow<List<MealEntryEntity>>

    /**
     * The day's entries joined with their meals' calories and macros.
     */
    fun observeByDate(date: String): Flow<List<MealEntry>> =
        createFlow(database, false, arrayOf("meal_entries", "meals"), DeleteLambda(date, 6)) as Flow<List<MealEntry>>

    /**
     * Another name for observeByDate, with the same flow over meal_entries and meals.
     */
    fun observeEntriesFor(date: String): Flow<List<MealEntry>> = observeByDate(date)

    /**
     * Calories eaten per day from the date on, oldest first.
     */
    fun observeConsumedSince(date: String): Flow<List<DailyConsumed>> =
        createFlow(database, false, arrayOf("meal_entries", "meals"), DeleteLambda(date, 7)) as Flow<List<DailyConsumed>>
}
