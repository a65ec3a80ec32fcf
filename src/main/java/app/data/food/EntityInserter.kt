/*
 * Writes entity objects into their tables through prepared INSERT statements, with kind choosing
 * both the SQL text and the binding code. insert and insertAll prepare the statement from
 * insertSql, fill its placeholders with bindValues, step it, and close it through use afterwards.
 * For each kind, the SQL and the binder must agree on the count and order of placeholders. Null
 * entities and null collections are skipped without error.
 */
package app.data.food

import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement
import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.entity.ShoppingItemEntity
import app.entity.WeightLogEntity

// Binds and runs the insert statements of the entity tables; kind selects the table and the conflict strategy.
class EntityInserter(val kind: Int) {
    /**
     * Kinds 0 and 1 bind their key as given. The others wrap the id in nullif(?, 0), so an id of 0
     * is inserted as NULL and SQLite picks the key when the column is an integer primary key. Any
     * kind not listed, negative ones included, falls through to weight_log.
     */
    fun insertSql(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `daily_plans` (`date`,`totalCalories`,`protein`,`fat`,`carbs`) VALUES (?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `goals` (`id`,`currentWeight`,`targetWeight`,`weeklyGoal`,`timeframeWeeks`,`dailyCalories`,`mealsPerDay`,`goalType`) VALUES (?,?,?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `meal_entries` (`id`,`date`,`type`,`mealId`,`eaten`) VALUES (nullif(?, 0),?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `shopping_items` (`id`,`name`,`amount`,`category`,`checked`) VALUES (nullif(?, 0),?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `meals` (`id`,`name`,`calories`,`protein`,`fat`,`carbs`,`type`,`ingredients`,`icon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
        // Same table and columns as kind 3, but on a key conflict the existing row is kept and the
        // new one dropped. REPLACE instead deletes the old row and inserts the new one.
        4 -> "INSERT OR IGNORE INTO `meal_entries` (`id`,`date`,`type`,`mealId`,`eaten`) VALUES (nullif(?, 0),?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `weight_log` (`id`,`date`,`weightKg`) VALUES (nullif(?, 0),?,?)"
    }

    fun insert(connection: SqlConnection, entity: Any?) {
        // A null entity leaves the table untouched and prepares no statement.
        if (entity == null) return
        val statement = connection.prepare(insertSql())
        statement.use { bindValues(it, entity); it.step() }
    }

    fun insertAll(connection: SqlConnection, entities: Iterable<Any?>?) {
        if (entities == null) return
        val statement = connection.prepare(insertSql())
        // One statement serves the whole batch, and reset after each step lets it run again. Every
        // branch of bindValues rebinds all of its placeholders, so no value from the previous
        // entity carries over. Null items are skipped.
        statement.use { for (entity in entities) { if (entity == null) continue; bindValues(it, entity); it.step(); it.reset() } }
    }

    @Suppress("UNCHECKED_CAST")
    fun bindValues(statement: SQLiteStatement, value: Any?) {
        // Placeholders are numbered from 1 in the column order of insertSql. A value of the wrong
        // class for this kind throws ClassCastException before anything is bound.
        when (kind) {
            0 -> {
                val entity = value as DailyPlanEntity
                // Nullable text fields are bound as SQL NULL.
                if (entity.date == null) statement.bindNull(1) else statement.bindText(1, entity.date!!)
                statement.bindLong(2, entity.totalCalories.toLong()); statement.bindLong(3, entity.protein.toLong())
                statement.bindLong(4, entity.fat.toLong()); statement.bindLong(5, entity.carbs.toLong())
            }
            1 -> {
                val entity = value as GoalEntity
                // Float fields are widened to Double for REAL columns, and Int fields go in as
                // Long.
                statement.bindLong(1, entity.id.toLong()); statement.bindDouble(2, entity.currentWeight.toDouble())
                statement.bindDouble(3, entity.targetWeight.toDouble()); statement.bindDouble(4, entity.weeklyGoal.toDouble())
                statement.bindLong(5, entity.timeframeWeeks.toLong()); statement.bindLong(6, entity.dailyCalories.toLong())
                statement.bindLong(7, entity.mealsPerDay.toLong())
                if (entity.goalType == null) statement.bindNull(8) else statement.bindText(8, entity.goalType!!)
            }
            2 -> {
                val entity = value as MealEntity
                statement.bindLong(1, entity.id.toLong())
                if (entity.name == null) statement.bindNull(2) else statement.bindText(2, entity.name!!)
                statement.bindLong(3, entity.calories.toLong()); statement.bindLong(4, entity.protein.toLong())
                statement.bindLong(5, entity.fat.toLong()); statement.bindLong(6, entity.carbs.toLong())
                if (entity.type == null) statement.bindNull(7) else statement.bindText(7, entity.type!!)
                if (entity.ingredients == null) statement.bindNull(8) else statement.bindText(8, entity.ingredients!!)
                if (entity.icon == null) statement.bindNull(9) else statement.bindText(9, entity.icon!!)
            }
            3 -> {
                val entity = value as MealEntryEntity
                statement.bindLong(1, entity.id.toLong())
                if (entity.date == null) statement.bindNull(2) else statement.bindText(2, entity.date!!)
                if (entity.type == null) statement.bindNull(3) else statement.bindText(3, entity.type!!)
                statement.bindLong(4, entity.mealId.toLong())
                // Booleans are stored as 1 or 0.
                statement.bindLong(5, if (entity.eaten) 1L else 0L)
            }
            5 -> {
                val entity = value as ShoppingItemEntity
                statement.bindLong(1, entity.id.toLong())
                if (entity.name == null) statement.bindNull(2) else statement.bindText(2, entity.name!!)
                if (entity.amount == null) statement.bindNull(3) else statement.bindText(3, entity.amount!!)
                if (entity.category == null) statement.bindNull(4) else statement.bindText(4, entity.category!!)
                // Stored as 1 or 0, which DaoQueryFunction reads back with its nonzero test and
                // matches with checked = 1 when clearing flags.
                statement.bindLong(5, if (entity.checked) 1L else 0L)
            }
            // Binds exactly as kind 3; the two kinds differ only in their conflict clause.
            4 -> {
                val entity = value as MealEntryEntity
                statement.bindLong(1, entity.id.toLong())
                if (entity.date == null) statement.bindNull(2) else statement.bindText(2, entity.date!!)
                if (entity.type == null) statement.bindNull(3) else statement.bindText(3, entity.type!!)
                statement.bindLong(4, entity.mealId.toLong())
                statement.bindLong(5, if (entity.eaten) 1L else 0L)
            }
            else -> {
                // Any kind outside 0 to 5 is bound as a weight log entry, matching the fallback in
                // insertSql.
                val entity = value as WeightLogEntity
                statement.bindLong(1, entity.id.toLong())
                if (entity.date == null) statement.bindNull(2) else statement.bindText(2, entity.date!!)
                statement.bindDouble(3, entity.weightKg.toDouble())
            }
        }
    }
}
