/*
 * Tells Room how to build, clear and check a seven-table SQLite database at schema version 6. Room
 * drives the callbacks: createAllTables for a fresh file, dropAllTables to remove the tables,
 * onPreMigrate and onPostMigrate around migrations, onValidateSchema to compare the live tables
 * with the expected layout, and onOpen once a connection is ready. The SQL in createAllTables and
 * the TableInfo descriptions in onValidateSchema spell out the same columns, types, nullability,
 * keys and index. A change to one must be mirrored in the other, or validation fails. The only
 * state is the database reference used in onOpen.
 */
package app.database.schema

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.application.data.database.AppDatabase_Impl

/**
 * Passes schema version 6 and two identity hashes to Room; the first hash is the same value that
 * createAllTables writes into room_master_table.
 */
class AppDatabaseOpenCallback(@JvmField val database: AppDatabase_Impl) : RoomOpenDelegate(
    6,
    "2680778de5f7741fb3444bbde8469326",
    "54cc6981ed3c8f40db99e65684fc40d9",
) {
    /**
     * Every statement uses IF NOT EXISTS, so running this on a file that already has some of the
     * tables creates only the missing ones and leaves existing rows in place.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // icon is the only column in the whole schema without NOT NULL, which is why validation
        // expects it as nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `calories` INTEGER NOT NULL, `protein` INTEGER NOT NULL, `fat` INTEGER NOT NULL, `carbs` INTEGER NOT NULL, `type` TEXT NOT NULL, `ingredients` TEXT NOT NULL, `icon` TEXT)")
        // date is the primary key, so a second plan row for the same date string breaks the key
        // constraint instead of adding a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_plans` (`date` TEXT NOT NULL, `totalCalories` INTEGER NOT NULL, `protein` INTEGER NOT NULL, `fat` INTEGER NOT NULL, `carbs` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meal_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `type` TEXT NOT NULL, `mealId` INTEGER NOT NULL, `eaten` INTEGER NOT NULL)")
        // The unique index allows a meal only once per date, whatever its type. For example, (date
        // X, mealId 3, breakfast) followed by (date X, mealId 3, dinner) fails on the second
        // insert.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_meal_entries_date_mealId` ON `meal_entries` (`date`, `mealId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shopping_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `amount` TEXT NOT NULL, `category` TEXT NOT NULL, `checked` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `progress_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `weight` REAL NOT NULL, `caloriesConsumed` INTEGER NOT NULL)")
        // Unlike the other tables, goals.id has no AUTOINCREMENT, so the caller decides which id a
        // row gets.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `goals` (`id` INTEGER NOT NULL, `currentWeight` REAL NOT NULL, `targetWeight` REAL NOT NULL, `weeklyGoal` REAL NOT NULL, `timeframeWeeks` INTEGER NOT NULL, `dailyCalories` INTEGER NOT NULL, `mealsPerDay` INTEGER NOT NULL, `goalType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `weight_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `weightKg` REAL NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row holding the identity
        // hash, overwriting any earlier value instead of adding another row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2680778de5f7741fb3444bbde8469326')")
    }

    /**
     * Only the seven entity tables are dropped. SQLite drops index_meal_entries_date_mealId along
     * with its table, and room_master_table stays until createAllTables replaces its row.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `meals`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_plans`")
        connection.execSQL("DROP TABLE IF EXISTS `meal_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `shopping_items`")
        connection.execSQL("DROP TABLE IF EXISTS `progress_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `goals`")
        connection.execSQL("DROP TABLE IF EXISTS `weight_log`")
    }

    /**
     * Left empty: no seed rows are inserted when the database is first created.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    // Prepares the table modification log used by the invalidation tracker, unless the connection is read-only.
    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    /**
     * Left empty: nothing runs after migrations finish.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Drops the FTS content sync triggers left in the database.
    override fun onPreMigrate(connection: SQLiteConnection) {
        // The trigger names are collected first and the statement is closed by use before any DROP
        // runs, so the schema is never changed while sqlite_master is still being read.
        val triggers = buildList<String> {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                while (statement.step()) {
                    add(statement.getText(0))
                }
            }
        }
        for (trigger in triggers) {
            // Only triggers with this prefix are dropped. For example,
            // room_fts_content_sync_x_BEFORE_UPDATE goes, while a trigger named audit_meals is
            // left in place.
            if (trigger.startsWith("room_fts_content_sync_")) {
                connection.execSQL("DROP TRIGGER IF EXISTS $trigger")
            }
        }
    }

    /**
     * Checks the seven tables in a fixed order, from meals to weight_log. For each, it builds the
     * expected TableInfo, reads the live one with TableInfo.read and stops at the first mismatch.
     * Tables after a failing one are not checked, so the message names only the first table that
     * differs.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsMeals: MutableMap<String, TableInfo.Column> = HashMap(9)
        // Each column's arguments are name, declared type, not-null flag and primary-key position.
        // id is position 1 and every other column is 0, which means not part of the key.
        _columnsMeals.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMeals.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsMeals.put("calories", TableInfo.Column("calories", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("protein", TableInfo.Column("protein", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("fat", TableInfo.Column("fat", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("carbs", TableInfo.Column("carbs", "INTEGER", true, 0, null, 1))
        _columnsMeals.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMeals.put("ingredients", TableInfo.Column("ingredients", "TEXT", true, 0, null, 1))
        // false here matches the missing NOT NULL on icon in createAllTables. If one side is
        // changed alone, validation reports meals as mismatched.
        _columnsMeals.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, 1))
        val _foreignKeysMeals: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        // Empty sets mean meals is expected to have no foreign keys and no indices.
        val _indicesMeals: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoMeals: TableInfo = TableInfo("meals", _columnsMeals, _foreignKeysMeals,
                _indicesMeals)
        val _existingMeals: TableInfo = TableInfo.read(connection, "meals")
        // A mismatch returns false with a message that prints the expected and found table
        // descriptions one after the other, for comparing by eye.
        if (!_infoMeals.equals(_existingMeals)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "meals(com.application.data.entity.MealEntity).\n" +
                        " Expected:\n" + _infoMeals + "\n" +
                        " Found:\n" + _existingMeals,
            )
        }
        val _columnsDailyPlans: MutableMap<String, TableInfo.Column> = HashMap(5)
        // The primary key is a TEXT date with no separate id column, mirroring PRIMARY KEY(`date`)
        // in createAllTables.
        _columnsDailyPlans.put("date", TableInfo.Column("date", "TEXT", true, 1, null, 1))
        _columnsDailyPlans.put("totalCalories", TableInfo.Column("totalCalories", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("protein", TableInfo.Column("protein", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("fat", TableInfo.Column("fat", "INTEGER", true, 0, null, 1))
        _columnsDailyPlans.put("carbs", TableInfo.Column("carbs", "INTEGER", true, 0, null, 1))
        val _foreignKeysDailyPlans: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesDailyPlans: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoDailyPlans: TableInfo = TableInfo("daily_plans", _columnsDailyPlans,
                _foreignKeysDailyPlans, _indicesDailyPlans)
        val _existingDailyPlans: TableInfo = TableInfo.read(connection, "daily_plans")
        if (!_infoDailyPlans.equals(_existingDailyPlans)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "daily_plans(com.application.data.entity.DailyPlanEntity).\n" +
                        " Expected:\n" + _infoDailyPlans + "\n" +
                        " Found:\n" + _existingDailyPlans,
            )
        }
        val _columnsMealEntries: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsMealEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMealEntries.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
        _columnsMealEntries.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMealEntries.put("mealId", TableInfo.Column("mealId", "INTEGER", true, 0, null, 1))
        _columnsMealEntries.put("eaten", TableInfo.Column("eaten", "INTEGER", true, 0, null, 1))
        val _foreignKeysMealEntries: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        // Only meal_entries expects an index, so this set is sized for one entry.
        val _indicesMealEntries: MutableSet<TableInfo.Index> = HashSet(1)
        // Name, uniqueness, column order and ASC ordering must all match the CREATE UNIQUE INDEX
        // statement. Swapping the columns to (mealId, date) would fail validation.
        _indicesMealEntries.add(TableInfo.Index("index_meal_entries_date_mealId", true,
                listOf("date", "mealId"), listOf("ASC", "ASC")))
        val _infoMealEntries: TableInfo = TableInfo("meal_entries", _columnsMealEntries,
                _foreignKeysMealEntries, _indicesMealEntries)
        val _existingMealEntries: TableInfo = TableInfo.read(connection, "meal_entries")
        if (!_infoMealEntries.equals(_existingMealEntries)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "meal_entries(com.application.data.entity.MealEntryEntity).\n" +
                        " Expected:\n" + _infoMealEntries + "\n" +
                        " Found:\n" + _existingMealEntries,
            )
        }
        val _columnsShoppingItems: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsShoppingItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsShoppingItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsShoppingItems.put("checked", TableInfo.Column("checked", "INTEGER", true, 0, null, 1))
        val _foreignKeysShoppingItems: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesShoppingItems: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoShoppingItems: TableInfo = TableInfo("shopping_items", _columnsShoppingItems,
                _foreignKeysShoppingItems, _indicesShoppingItems)
        val _existingShoppingItems: TableInfo = TableInfo.read(connection, "shopping_items")
        if (!_infoShoppingItems.equals(_existingShoppingItems)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "shopping_items(com.application.data.entity.ShoppingItemEntity).\n" +
                        " Expected:\n" + _infoShoppingItems + "\n" +
                        " Found:\n" + _existingShoppingItems,
            )
        }
        // The initial map capacity matches the column count, 4 here, just as 9, 5 and 8 do for the
        // other tables.
        val _columnsProgressEntries: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsProgressEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsProgressEntries.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
        _columnsProgressEntries.put("weight", TableInfo.Column("weight", "REAL", true, 0, null, 1))
        _columnsProgressEntries.put("caloriesConsumed", TableInfo.Column("caloriesConsumed", "INTEGER", true, 0, null, 1))
        val _foreignKeysProgressEntries: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesProgressEntries: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoProgressEntries: TableInfo = TableInfo("progress_entries", _columnsProgressEntries,
                _foreignKeysProgressEntries, _indicesProgressEntries)
        val _existingProgressEntries: TableInfo = TableInfo.read(connection, "progress_entries")
        if (!_infoProgressEntries.equals(_existingProgressEntries)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "progress_entries(com.application.data.entity.ProgressEntryEntity).\n" +
                        " Expected:\n" + _infoProgressEntries + "\n" +
                        " Found:\n" + _existingProgressEntries,
            )
        }
        val _columnsGoals: MutableMap<String, TableInfo.Column> = HashMap(8)
        // id is primary-key position 1 just as in the autoincrement tables, even though
        // createAllTables declares it without AUTOINCREMENT.
        _columnsGoals.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsGoals.put("currentWeight", TableInfo.Column("currentWeight", "REAL", true, 0, null, 1))
        _columnsGoals.put("targetWeight", TableInfo.Column("targetWeight", "REAL", true, 0, null, 1))
        _columnsGoals.put("weeklyGoal", TableInfo.Column("weeklyGoal", "REAL", true, 0, null, 1))
        _columnsGoals.put("timeframeWeeks", TableInfo.Column("timeframeWeeks", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("dailyCalories", TableInfo.Column("dailyCalories", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("mealsPerDay", TableInfo.Column("mealsPerDay", "INTEGER", true, 0, null, 1))
        _columnsGoals.put("goalType", TableInfo.Column("goalType", "TEXT", true, 0, null, 1))
        val _foreignKeysGoals: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesGoals: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoGoals: TableInfo = TableInfo("goals", _columnsGoals, _foreignKeysGoals,
                _indicesGoals)
        val _existingGoals: TableInfo = TableInfo.read(connection, "goals")
        if (!_infoGoals.equals(_existingGoals)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "goals(com.application.data.entity.GoalEntity).\n" +
                        " Expected:\n" + _infoGoals + "\n" +
                        " Found:\n" + _existingGoals,
            )
        }
        // weight_log stores only a date and a REAL weightKg besides its id.
        val _columnsWeightLog: MutableMap<String, TableInfo.Column> = HashMap(3)
        _columnsWeightLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWeightLog.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
        _columnsWeightLog.put("weightKg", TableInfo.Column("weightKg", "REAL", true, 0, null, 1))
        val _foreignKeysWeightLog: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesWeightLog: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoWeightLog: TableInfo = TableInfo("weight_log", _columnsWeightLog,
                _foreignKeysWeightLog, _indicesWeightLog)
        val _existingWeightLog: TableInfo = TableInfo.read(connection, "weight_log")
        if (!_infoWeightLog.equals(_existingWeightLog)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "weight_log(com.application.data.entity.WeightLogEntity).\n" +
                        " Expected:\n" + _infoWeightLog + "\n" +
                        " Found:\n" + _existingWeightLog,
            )
        }
        // Reached only when all seven tables match, so the result is valid with no message.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
