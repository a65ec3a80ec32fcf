/*
 * Provides a callable that runs one fixed SQL statement, chosen by kind, on the connection it is
 * given, and returns what it read. Kinds 0 and 1 fetch at most one daily_plans row by date. Kinds
 * 2 and 3 list the meals of a type, and kinds 5 and 8 list the meal_entries of a date. Kind 6
 * joins entries with their meals, kind 7 totals eaten calories per day, and kind 4 deletes a
 * date's entries. The result is a DailyPlanEntity or null, an ArrayList, or Unit, so callers must
 * cast it to match the kind they built.
 */
package app.data.food

import app.entity.DailyPlanEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import androidx.sqlite.SQLiteConnection as SqlConnection
import helpers.ColumnIndex

/**
 * Each kind runs one statement with arg bound to its single placeholder. Every statement is closed
 * in finally, even when reading throws.
 */
class DeleteLambda(val arg: String?, val kind: Int) : (Any?) -> Any? {
    /**
     * param must be the SqlConnection; in every listed kind another object throws
     * ClassCastException, and an unlisted kind hands param back unchanged.
     */
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                val connection = param as SqlConnection
                // LIMIT 1 and the single step below make the result the first matching row, or
                // null when no row matches.
                val stmt = connection.prepare("SELECT * FROM daily_plans WHERE date = ? LIMIT 1")
                try {
                    // arg!! throws NullPointerException inside the try, so a null date fails
                    // before any row is read.
                    stmt.bindText(1, arg!!)
                    // Column positions are looked up by name through ColumnIndex before stepping,
                    // so the column order of daily_plans in SELECT * is not relied on.
                    val idxDate = ColumnIndex.indexOf(stmt, "date")
                    val idxTotal = ColumnIndex.indexOf(stmt, "totalCalories")
                    val idxProtein = ColumnIndex.indexOf(stmt, "protein")
                    val idxFat = ColumnIndex.indexOf(stmt, "fat")
                    val idxCarbs = ColumnIndex.indexOf(stmt, "carbs")
                    var result: DailyPlanEntity? = null
                    if (stmt.step()) {
                        val tmpDate = stmt.getText(idxDate)
                        // Values are read as Long and narrowed with toInt, which keeps only the
                        // low 32 bits of a value outside the Int range.
                        val tmpTotal = stmt.getLong(idxTotal).toInt()
                        val tmpProtein = stmt.getLong(idxProtein).toInt()
                        val tmpFat = stmt.getLong(idxFat).toInt()
                        val tmpCarbs = stmt.getLong(idxCarbs).toInt()
                        result = DailyPlanEntity(tmpDate, tmpTotal, tmpProtein, tmpFat, tmpCarbs)
                    }
                    result
                } finally {
                    stmt.close()
                }
            }
            1 -> {
                val connection = param as SqlConnection
                val stmt = connection.prepare("SELECT * FROM daily_plans WHERE date = ? LIMIT 1")
                try {
                    // Unlike kind 0, a null arg binds SQL NULL; date = NULL is never true in SQL,
                    // so this kind then returns null instead of throwing.
                    if (arg == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, arg)
                    }
                    val idxDate = ColumnIndex.indexOf(stmt, "date")
                    val idxTotal = ColumnIndex.indexOf(stmt, "totalCalories")
                    val idxProtein = ColumnIndex.indexOf(stmt, "protein")
                    val idxFat = ColumnIndex.indexOf(stmt, "fat")
                    val idxCarbs = ColumnIndex.indexOf(stmt, "carbs")
                    var result: DailyPlanEntity? = null
                    if (stmt.step()) {
                        val tmpDate = stmt.getText(idxDate)
                        val tmpTotal = stmt.getLong(idxTotal).toInt()
                        val tmpProtein = stmt.getLong(idxProtein).toInt()
                        val tmpFat = stmt.getLong(idxFat).toInt()
                        val tmpCarbs = stmt.getLong(idxCarbs).toInt()
                        result = DailyPlanEntity(tmpDate, tmpTotal, tmpProtein, tmpFat, tmpCarbs)
                    }
                    result
                } finally {
                    stmt.close()
                }
            }
            2 -> {
                val connection = param as SqlConnection
                // Returns every meal of the given type, in whatever order SQLite yields, as a new
                // ArrayList that is empty when none match.
                val stmt = connection.prepare("SELECT * FROM meals WHERE type = ?")
                try {
                    if (arg == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, arg)
                    }
                    val idIdx = ColumnIndex.indexOf(stmt, "id")
                    val nameIdx = ColumnIndex.indexOf(stmt, "name")
                    val calIdx = ColumnIndex.indexOf(stmt, "calories")
                    val protIdx = ColumnIndex.indexOf(stmt, "protein")
                    val fatIdx = ColumnIndex.indexOf(stmt, "fat")
                    val carbIdx = ColumnIndex.indexOf(stmt, "carbs")
                    val typeIdx = ColumnIndex.indexOf(stmt, "type")
                    val ingIdx = ColumnIndex.indexOf(stmt, "ingredients")
                    val iconIdx = ColumnIndex.indexOf(stmt, "icon")
                    val results = ArrayList<MealEntity>()
                    while (stmt.step()) {
                        val id = stmt.getLong(idIdx).toInt()
                        val name = stmt.getText(nameIdx)
                        val cal = stmt.getLong(calIdx).toInt()
                        val prot = stmt.getLong(protIdx).toInt()
                        val fat = stmt.getLong(fatIdx).toInt()
                        val carb = stmt.getLong(carbIdx).toInt()
                        val mType = stmt.getText(typeIdx)
                        val ing = stmt.getText(ingIdx)
                        // icon is the one column checked with isNull before reading, so a NULL
                        // icon becomes a Kotlin null.
                        val icon = if (stmt.isNull(iconIdx)) null else stmt.getText(iconIdx)
                        results.add(MealEntity(id, name, cal, prot, fat, carb, mType, ing, icon))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            3 -> {
                val connection = param as SqlConnection
                // Same statement, binding and row mapping as kind 2.
                val stmt = connection.prepare("SELECT * FROM meals WHERE type = ?")
                try {
                    if (arg == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, arg)
                    }
                    val idIdx = ColumnIndex.indexOf(stmt, "id")
                    val nameIdx = ColumnIndex.indexOf(stmt, "name")
                    val calIdx = ColumnIndex.indexOf(stmt, "calories")
                    val protIdx = ColumnIndex.indexOf(stmt, "protein")
                    val fatIdx = ColumnIndex.indexOf(stmt, "fat")
                    val carbIdx = ColumnIndex.indexOf(stmt, "carbs")
                    val typeIdx = ColumnIndex.indexOf(stmt, "type")
                    val ingIdx = ColumnIndex.indexOf(stmt, "ingredients")
                    val iconIdx = ColumnIndex.indexOf(stmt, "icon")
                    val results = ArrayList<MealEntity>()
                    while (stmt.step()) {
                        val id = stmt.getLong(idIdx).toInt()
                        val name = stmt.getText(nameIdx)
                        val cal = stmt.getLong(calIdx).toInt()
                        val prot = stmt.getLong(protIdx).toInt()
                        val fat = stmt.getLong(fatIdx).toInt()
                        val carb = stmt.getLong(carbIdx).toInt()
                        val mType = stmt.getText(typeIdx)
                        val ing = stmt.getText(ingIdx)
                        val icon = if (stmt.isNull(iconIdx)) null else stmt.getText(iconIdx)
                        results.add(MealEntity(id, name, cal, prot, fat, carb, mType, ing, icon))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val connection = param as SqlConnection
                // Removes every meal entry of the date in one step; a DELETE yields no rows, so
                // the result of step is discarded and the kind returns Unit.
                val stmt = connection.prepare("DELETE FROM meal_entries WHERE date = ?")
                try {
                    stmt.bindText(1, arg!!)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            5 -> {
                val connection = param as SqlConnection
                val stmt = connection.prepare("SELECT * FROM meal_entries WHERE date = ?")
                try {
                    if (arg == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, arg)
                    }
                    // Unlike kind 8, a null arg binds SQL NULL and yields an empty list instead of
                    // throwing, and rows are not ordered.
                    val idIdx = ColumnIndex.indexOf(stmt, "id")
                    val dateIdx = ColumnIndex.indexOf(stmt, "date")
                    val typeIdx = ColumnIndex.indexOf(stmt, "type")
                    val mealIdIdx = ColumnIndex.indexOf(stmt, "mealId")
                    val eatenIdx = ColumnIndex.indexOf(stmt, "eaten")
                    val results = ArrayList<MealEntryEntity>()
                    while (stmt.step()) {
                        val id = stmt.getLong(idIdx).toInt()
                        val date = stmt.getText(dateIdx)
                        val type = stmt.getText(typeIdx)
                        val mealId = stmt.getLong(mealIdIdx).toInt()
                        // eaten is stored as an integer, and any nonzero value maps to true: 1 or
                        // 2 give true, 0 gives false.
                        val eaten = stmt.getLong(eatenIdx).toInt() != 0
                        results.add(MealEntryEntity(id, date, type, mealId, eaten))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            6 -> {
                val connection = param as SqlConnection
                // Columns are read by position 0 to 7, so these indexes must follow the SELECT
                // order; the INNER JOIN drops entries whose mealId has no row in meals.
                val stmt = connection.prepare("\n        SELECT me.date AS date, me.type AS type, me.mealId AS mealId, me.eaten AS eaten,\n               m.calories AS calories, m.protein AS protein, m.fat AS fat, m.carbs AS carbs\n        FROM meal_entries me\n        INNER JOIN meals m ON m.id = me.mealId\n        WHERE me.date = ?\n    ")
                try {
                    if (arg == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, arg)
                    }
                    // The rows become MealEntry objects: the entry's id is not selected, and the
                    // meal's calories and macros are attached to each entry.
                    val results = ArrayList<MealEntry>()
                    while (stmt.step()) {
                        val date = stmt.getText(0)
                        val type = stmt.getText(1)
                        val mealId = stmt.getLong(2).toInt()
                        val eaten = stmt.getLong(3).toInt() != 0
                        val calories = stmt.getLong(4).toInt()
                        val protein = stmt.getLong(5).toInt()
                        val fat = stmt.getLong(6).toInt()
                        val carbs = stmt.getLong(7).toInt()
                        // One row is added per entry, so a meal planned twice on a day appears
                        // twice.
                        results.add(MealEntry(date, type, mealId, eaten, calories, protein, fat, carbs))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            7 -> {
                val connection = param as SqlConnection
                // date(?) passes arg through SQLite's date function before the text comparison;
                // input it cannot parse gives NULL, and no rows then match. GROUP BY gives one row
                // per day in ascending order. The CASE counts calories only where eaten = 1, so a
                // day with an eaten 300 kcal meal and an uneaten 500 kcal meal reports 300.
                val stmt = connection.prepare("\n            SELECT me.date AS date, \n                   SUM(CASE WHEN me.eaten = 1 THEN m.calories ELSE 0 END) AS consumedKcal\n            FROM meal_entries me\n            JOIN meals m ON m.id = me.mealId\n            WHERE me.date >= date(?)\n            GROUP BY me.date\n            ORDER BY me.date ASC\n        ")
                try {
                    // A null arg throws here, before the query runs.
                    stmt.bindText(1, arg!!)
                    val results = ArrayList<DailyConsumed>()
                    while (stmt.step()) {
                        val date = stmt.getText(0)
                        val consumed = stmt.getLong(1).toInt()
                        results.add(DailyConsumed(date, consumed))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            8 -> {
                val connection = param as SqlConnection
                // Same mapping as kind 5, but rows are sorted by id ascending and a null arg
                // throws instead of binding NULL.
                val stmt = connection.prepare("SELECT * FROM meal_entries WHERE date = ? ORDER BY id ASC")
                try {
                    stmt.bindText(1, arg!!)
                    val idIdx = ColumnIndex.indexOf(stmt, "id")
                    val dateIdx = ColumnIndex.indexOf(stmt, "date")
                    val typeIdx = ColumnIndex.indexOf(stmt, "type")
                    val mealIdIdx = ColumnIndex.indexOf(stmt, "mealId")
                    val eatenIdx = ColumnIndex.indexOf(stmt, "eaten")
                    val results = ArrayList<MealEntryEntity>()
                    while (stmt.step()) {
                        val id = stmt.getLong(idIdx).toInt()
                        val date = stmt.getText(dateIdx)
                        val type = stmt.getText(typeIdx)
                        val mealId = stmt.getLong(mealIdIdx).toInt()
                        val eaten = stmt.getLong(eatenIdx).toInt() != 0
                        results.add(MealEntryEntity(id, date, type, mealId, eaten))
                    }
                    results
                } finally {
                    stmt.close()
                }
            }
            // No other kind is built.
            else -> param
        }
    }
}
