package app.database.schema

import androidx.room.RoomOpenDelegate as f_2
import androidx.room.util.TableInfo.Column as e_2
import androidx.room.util.TableInfo.ForeignKey as g_2
import androidx.sqlite.SQLiteConnection as a_2
import Q0.q_2
import com.application.data.database.AppDatabase_Impl

/**
 * The first hash must stay equal to the identity hash inserted into room_master_table below. The
 * schema version is 6.
 */
class AppDatabaseOpenCallback(@JvmField val database: AppDatabase_Impl) : f_2(
    6,
    "2680778de5f7741fb3444bbde8469326",
    "54cc6981ed3c8f40db99e65684fc40d9",
) {
    /**
     * Creates every entity table. IF NOT EXISTS lets this run against a file where some tables
     * already exist.
     */
    override fun createAllTables(connection: a_2) {
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `meals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `calories` INTEGER NOT NULL, `protein` INTEGER NOT NULL, `fat` INTEGER NOT NULL, `carbs` INTEGER NOT NULL, `type` TEXT NOT NULL, `ingredients` TEXT NOT NULL, `icon` TEXT)")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `daily_plans` (`date` TEXT NOT NULL, `totalCalories` INTEGER NOT NULL, `protein` INTEGER NOT NULL, `fat` INTEGER NOT NULL, `carbs` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `meal_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `type` TEXT NOT NULL, `mealId` INTEGER NOT NULL, `eaten` INTEGER NOT NULL)")
        // A given (date, mealId) pair can occur only once in meal_entries. A second insert of the
        // same pair breaks this constraint.
        q_2.y(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_meal_entries_date_mealId` ON `meal_entries` (`date`, `mealId`)")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `shopping_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `amount` TEXT NOT NULL, `category` TEXT NOT NULL, `checked` INTEGER NOT NULL)")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `progress_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `weight` REAL NOT NULL, `caloriesConsumed` INTEGER NOT NULL)")
        // The goals id has no AUTOINCREMENT, so inserts must supply it.
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `goals` (`id` INTEGER NOT NULL, `currentWeight` REAL NOT NULL, `targetWeight` REAL NOT NULL, `weeklyGoal` REAL NOT NULL, `timeframeWeeks` INTEGER NOT NULL, `dailyCalories` INTEGER NOT NULL, `mealsPerDay` INTEGER NOT NULL, `goalType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS `weight_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `weightKg` REAL NOT NULL)")
        q_2.y(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash. This string must match the constructor's first argument.
        q_2.y(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2680778de5f7741fb3444bbde8469326')")
    }

    /**
     * Drops only the entity tables; room_master_table is kept. No table has foreign keys, so the
     * drop order does not matter.
     */
    override fun dropAllTables(connection: a_2) {
        q_2.y(connection, "DROP TABLE IF EXISTS `meals`")
        q_2.y(connection, "DROP TABLE IF EXISTS `daily_plans`")
        q_2.y(connection, "DROP TABLE IF EXISTS `meal_entries`")
        q_2.y(connection, "DROP TABLE IF EXISTS `shopping_items`")
        q_2.y(connection, "DROP TABLE IF EXISTS `progress_entries`")
        q_2.y(connection, "DROP TABLE IF EXISTS `goals`")
        q_2.y(connection, "DROP TABLE IF EXISTS `weight_log`")
    }

    override fun onCreate(connection: a_2) {
    }

    // Prepares the table modification log used by the invalidation tracker, unless the connection is read-only.
    override fun onOpen(connection: a_2) {
        database.initInvalidationTracker(connection)
    }

    override fun onPostMigrate(connection: a_2) {
    }

    // Drops the FTS content sync triggers left in the database.
    override fun onPreMigrate(connection: a_2) {
        // Names are collected in full and the cursor is closed before any trigger is dropped. That
        // way sqlite_master is not changed while it is being read.
        val triggers = buildList<String> {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                while (statement.step()) {
                    add(statement.getText(0))
                }
            }
        }
        for (trigger in triggers) {
            // Only triggers with this prefix are dropped. Every other trigger stays.
            if (trigger.startsWith("room_fts_content_sync_")) {
                q_2.y(connection, "DROP TRIGGER IF EXISTS $trigger")
            }
        }
    }

    /**
     * Checks each table against its expected shape in a fixed order. It returns a failed result at
     * the first mismatch, with expected and found listed, so later tables go unchecked.
     */
    override fun onValidateSchema(connection: a_2): P.f_2 {
        val _columnsMeals: MutableMap<String, e_2> = HashMap(9)
        // The fourth argument is 1 only for the primary-key column and 0 for the rest.
        _columnsMeals.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsMeals.put("name", e_2("name", "TEXT", true, 0, null, 1))
        _columnsMeals.put("calories", e_2("calories", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("protein", e_2("protein", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("fat", e_2("fat", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("carbs", e_2("carbs", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("type", e_2("type", "TEXT", true, 0, null, 1))
        _columnsMeals.put("ingredients", e_2("ingredients", "TEXT", true, 0, null, 1))
        // Icon is the only nullable column, matching its missing NOT NULL in the CREATE statement.
        _columnsMeals.put("icon", e_2("icon", "TEXT", false, 0, null, 1))
        val _foreignKeysMeals: MutableSet<g_2> = HashSet(0)
        val _indicesMeals: MutableSet<y0.g_2> = HashSet(0)
        val _infoMeals: y0.h = y0.h("meals", _columnsMeals, _foreignKeysMeals,
                _indicesMeals)
        // Reads the table's current columns, foreign keys and indices from the open connection.
        val _existingMeals: y0.h = y0.h.a(connection, "meals")
        if (!_infoMeals.equals(_existingMeals)) {
            return P.f_2(
                "meals(com.application.data.entity.MealEntity).\n" +
                        " Expected:\n" + _infoMeals + "\n" +
                        " Found:\n" + _existingMeals,
                false,
            )
        }
        val _columnsDailyPlans: MutableMap<String, e_2> = HashMap(5)
        _columnsDailyPlans.put("date", e_2("date", "TEXT", true, 1, null, 1))
        _columnsDailyPlans.put("totalCalories", e_2("totalCalories", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("protein", e_2("protein", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("fat", e_2("fat", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("carbs", e_2("carbs", "INTEGER", true, 0, null, 1))
        val _foreignKeysDailyPlans: MutableSet<g_2> = HashSet(0)
        val _indicesDailyPlans: MutableSet<y0.g_2> = HashSet(0)
        val _infoDailyPlans: y0.h = y0.h("daily_plans", _columnsDailyPlans,
                _foreignKeysDailyPlans, _indicesDailyPlans)
        val _existingDailyPlans: y0.h = y0.h.a(connection, "daily_plans")
        if (!_infoDailyPlans.equals(_existingDailyPlans)) {
            return P.f_2(
                "daily_plans(com.application.data.entity.DailyPlanEntity).\n" +
                        " Expected:\n" + _infoDailyPlans + "\n" +
                        " Found:\n" + _existingDailyPlans,
                false,
            )
        }
        val _columnsMealEntries: MutableMap<String, e_2> = HashMap(5)
        _columnsMealEntries.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsMealEntries.put("date", e_2("date", "TEXT", true, 0, null, 1))
        _columnsMealEntries.put("type", e_2("type", "TEXT", true, 0, null, 1))
        _columnsMealEntries.put("mealId", e_2("mealId", "INTEGER", true, 0, null, 1))
        _columnsMealEntries.put("eaten", e_2("eaten", "INTEGER", true, 0, null, 1))
        val _foreignKeysMealEntries: MutableSet<g_2> = HashSet(0)
        val _indicesMealEntries: MutableSet<y0.g_2> = HashSet(1)
        // The name, unique flag and column order must match the CREATE UNIQUE INDEX statement, or
        // the check fails.
        _indicesMealEntries.add(y0.g_2("index_meal_entries_date_mealId", true,
                listOf("date", "mealId"), listOf("ASC", "ASC")))
        val _infoMealEntries: y0.h = y0.h("meal_entries", _columnsMealEntries,
                _foreignKeysMealEntries, _indicesMealEntries)
        val _existingMealEntries: y0.h = y0.h.a(connection, "meal_entries")
        if (!_infoMealEntries.equals(_existingMealEntries)) {
            return P.f_2(
                "meal_entries(com.application.data.entity.MealEntryEntity).\n" +
                        " Expected:\n" + _infoMealEntries + "\n" +
                        " Found:\n" + _existingMealEntries,
                false,
            )
        }
        val _columnsShoppingItems: MutableMap<String, e_2> = HashMap(5)
        _columnsShoppingItems.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsShoppingItems.put("name", e_2("name", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("amount", e_2("amount", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("category", e_2("category", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("checked", e_2("checked", "INTEGER", true, 0, null, 1))
        val _foreignKeysShoppingItems: MutableSet<g_2> = HashSet(0)
        val _indicesShoppingItems: MutableSet<y0.g_2> = HashSet(0)
        val _infoShoppingItems: y0.h = y0.h("shopping_items", _columnsShoppingItems,
                _foreignKeysShoppingItems, _indicesShoppingItems)
        val _existingShoppingItems: y0.h = y0.h.a(connection, "shopping_items")
        if (!_infoShoppingItems.equals(_existingShoppingItems)) {
            return P.f_2(
                "shopping_items(com.application.data.entity.ShoppingItemEntity).\n" +
                        " Expected:\n" + _infoShoppingItems + "\n" +
                        " Found:\n" + _existingShoppingItems,
                false,
            )
        }
        val _columnsProgressEntries: MutableMap<String, e_2> = HashMap(4)
        _columnsProgressEntries.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsProgressEntries.put("date", e_2("date", "TEXT", true, 0, null, 1))
        _columnsProgressEntries.put("weight", e_2("weight", "REAL", true, 0, null, 1))
        _columnsProgressEntries.put("caloriesConsumed", e_2("caloriesConsumed", "INTEGER", true, 0, null, 1))
        val _foreignKeysProgressEntries: MutableSet<g_2> = HashSet(0)
        val _indicesProgressEntries: MutableSet<y0.g_2> = HashSet(0)
        val _infoProgressEntries: y0.h = y0.h("progress_entries", _columnsProgressEntries,
                _foreignKeysProgressEntries, _indicesProgressEntries)
        val _existingProgressEntries: y0.h = y0.h.a(connection, "progress_entries")
        if (!_infoProgressEntries.equals(_existingProgressEntries)) {
            return P.f_2(
                "progress_entries(com.application.data.entity.ProgressEntryEntity).\n" +
                        " Expected:\n" + _infoProgressEntries + "\n" +
                        " Found:\n" + _existingProgressEntries,
                false,
            )
        }
        val _columnsGoals: MutableMap<String, e_2> = HashMap(8)
        _columnsGoals.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsGoals.put("currentWeight", e_2("currentWeight", "REAL", true, 0, null, 1))
        _columnsGoals.put("targetWeight", e_2("targetWeight", "REAL", true, 0, null, 1))
        _columnsGoals.put("weeklyGoal", e_2("weeklyGoal", "REAL", true, 0, null, 1))
        _columnsGoals.put("timeframeWeeks", e_2("timeframeWeeks", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("dailyCalories", e_2("dailyCalories", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("mealsPerDay", e_2("mealsPerDay", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("goalType", e_2("goalType", "TEXT", true, 0, null, 1))
        val _foreignKeysGoals: MutableSet<g_2> = HashSet(0)
        val _indicesGoals: MutableSet<y0.g_2> = HashSet(0)
        val _infoGoals: y0.h = y0.h("goals", _columnsGoals, _foreignKeysGoals,
                _indicesGoals)
        val _existingGoals: y0.h = y0.h.a(connection, "goals")
        if (!_infoGoals.equals(_existingGoals)) {
            return P.f_2(
                "goals(com.application.data.entity.GoalEntity).\n" +
                        " Expected:\n" + _infoGoals + "\n" +
                        " Found:\n" + _existingGoals,
                false,
            )
        }
        val _columnsWeightLog: MutableMap<String, e_2> = HashMap(3)
        _columnsWeightLog.put("id", e_2("id", "INTEGER", true, 1, null, 1))
        _columnsWeightLog.put("date", e_2("date", "TEXT", true, 0, null, 1))
        _columnsWeightLog.put("weightKg", e_2("weightKg", "REAL", true, 0, null, 1))
        val _foreignKeysWeightLog: MutableSet<g_2> = HashSet(0)
        val _indicesWeightLog: MutableSet<y0.g_2> = HashSet(0)
        val _infoWeightLog: y0.h = y0.h("weight_log", _columnsWeightLog,
                _foreignKeysWeightLog, _indicesWeightLog)
        val _existingWeightLog: y0.h = y0.h.a(connection, "weight_log")
        if (!_infoWeightLog.equals(_existingWeightLog)) {
            return P.f_2(
                "weight_log(com.application.data.entity.WeightLogEntity).\n" +
                        " Expected:\n" + _infoWeightLog + "\n" +
                        " Found:\n" + _existingWeightLog,
                false,
            )
        }
        // All seven tables match, so a null message with success is returned.
        return P.f_2(null, true)
    }
}
