/*
 * Provides a callable that performs one write or read, chosen by kind, on the SqlConnection passed
 * to invoke. Most kinds take an inserter from owner and hand it arg as a single entity or a list.
 * Kind 3 reads the meal entries of a date and type, kind 4 runs SQL supplied by the caller with
 * string arguments, and kind 5 inserts meal entries one at a time while it collects their row ids.
 * Kinds 3 and 5 return lists, and the others return Unit.
 */
package app.data.food

import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntryEntity
import app.entity.ShoppingItemEntity
import app.entity.WeightLogEntity
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection as SqlConnection
import helpers.ColumnIndex

/**
 * Runs one database action per kind on the SqlConnection passed to invoke. owner and arg change
 * meaning with kind.
 */
class QueryLambda(val kind: Int, val owner: Any?, val arg: Any?) : (Any?) -> Any? {
    /**
     * The casts of owner, arg and param must match the kind, or ClassCastException is thrown
     * before any database work.
     */
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                val daily = owner as TaggedHolder
                val entity = arg as DailyPlanEntity
                val context = param as SqlConnection
                val provider = daily.target as EntityInserter
                provider.insert(context, entity)
                Unit
            }
            1 -> {
                val entity = arg as GoalEntity
                val o = owner as MealQueries
                val context = param as SqlConnection
                val goalQueries = o.queries
                goalQueries.insert(context, entity)
                Unit
            }
            2 -> {
                val holder = owner as DelegatingHolder
                val list = arg as List<*>
                val context = param as SqlConnection
                // The inserter comes from holder.extra and receives the whole list in one
                // insertAll call.
                val inserter = holder.extra as EntityInserter
                inserter.insertAll(context, list)
                Unit
            }
            3 -> {
                val date = owner as String
                val type = arg as String
                val context = param as SqlConnection
                // Both placeholders take non-null strings because owner and arg are cast to
                // String; rows come back in id order.
                val statement = context.prepare("SELECT * FROM meal_entries WHERE date = ? AND type = ? ORDER BY id ASC")
                try {
                    statement.bindText(1, date)
                    statement.bindText(2, type)
                    val idIdx = ColumnIndex.indexOf(statement, "id")
                    val dateIdx = ColumnIndex.indexOf(statement, "date")
                    val typeIdx = ColumnIndex.indexOf(statement, "type")
                    val mealIdIdx = ColumnIndex.indexOf(statement, "mealId")
                    val eatenIdx = ColumnIndex.indexOf(statement, "eaten")
                    val list = ArrayList<MealEntryEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIdx).toInt()
                        val dateValue = statement.getText(dateIdx)
                        val typeValue = statement.getText(typeIdx)
                        val mealId = statement.getLong(mealIdIdx).toInt()
                        val eaten = statement.getLong(eatenIdx).toInt() != 0
                        list.add(MealEntryEntity(id, dateValue, typeValue, mealId, eaten))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            4 -> {
                val sql = owner as String
                val args = arg as ArrayList<*>
                val context = param as SqlConnection
                val statement = context.prepare(sql)
                try {
                    // Placeholders are 1-based, so the first list element binds to index 1; null
                    // elements bind SQL NULL, and a non-String element throws ClassCastException.
                    var index = 1
                    for (value in args) {
                        val stringValue = value as String?
                        if (stringValue == null) {
                            statement.bindNull(index)
                        } else {
                            statement.bindText(index, stringValue)
                        }
                        index++
                    }
                    // Only one step is taken and no column is read, so any rows a SELECT here
                    // would return are ignored.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            5 -> {
                val sourceDao = owner as MealEntryDao
                val list = arg as ArrayList<*>
                val context = param as SqlConnection
                val insertionAdapter = sourceDao.ignoringInserter
                val results = mutableListOf<Long>()
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id, and OR
                // IGNORE makes a conflicting row count as no change instead of failing. The
                // inserter binds into this statement, so its binding order must follow the column
                // list id, date, type, mealId, eaten.
                val statement = context.prepare("INSERT OR IGNORE INTO `meal_entries` (`id`,`date`,`type`,`mealId`,`eaten`) VALUES (nullif(?, 0),?,?,?,?)")
                try {
                    for (element in list) {
                        // A null element keeps its place in the result as -1, so results[i]
                        // matches list[i].
                        if (element == null) {
                            results.add(-1L)
                            continue
                        }
                        insertionAdapter.bindValues(statement, element)
                        statement.step()
                        // reset lets the same prepared statement be bound again for the next
                        // element.
                        statement.reset()
                        // Row id of the new row, or -1 when nothing was inserted
                        val rowId = if (getTotalChangedRows(context) != 0) {
                            // The row id is read with a separate statement only after a change was
                            // counted. Inserting a new entry, then a conflicting one, then null
                            // gives [newId, -1, -1].
                            val rowStatement = context.prepare("SELECT last_insert_rowid()")
                            val lastId = try {
                                rowStatement.step()
                                rowStatement.getLong(0)
                            } catch (e: Throwable) {
                                // On failure the row-id statement is passed to closeFinally with
                                // the error, and the rethrow also ends the outer loop.
                                ColumnIndex.closeFinally(rowStatement, e)
                                throw e
                            }
                            ColumnIndex.closeFinally(rowStatement, null)
                            lastId
                        } else {
                            -1L
                        }
                        results.add(rowId)
                    }
                } catch (e: Throwable) {
                    // Any failure in the loop passes the insert statement to closeFinally with the
                    // error and rethrows, so no partial result list is returned; rows already
                    // inserted are not undone here.
                    ColumnIndex.closeFinally(statement, e)
                    throw e
                }
                ColumnIndex.closeFinally(statement, null)
                results
            }
            6 -> {
                val dao = owner as MealEntryDao
                val entity = arg as MealEntryEntity
                val context = param as SqlConnection
                val inserter = dao.inserter
                inserter.insert(context, entity)
                Unit
            }
            7 -> {
                val entities = arg as List<*>
                val target = owner as MealRepositoryHolder
                val context = param as SqlConnection
                // Kinds 7 and 8 both use MealRepositoryHolder.inserter, one with a list and one
                // with a single ShoppingItemEntity.
                val provider = target.inserter
                provider.insertAll(context, entities)
                Unit
            }
            8 -> {
                val item = arg as ShoppingItemEntity
                val holder = owner as MealRepositoryHolder
                val context = param as SqlConnection
                val provider = holder.inserter
                provider.insert(context, item)
                Unit
            }
            9 -> {
                val dataAccess = owner as DataAccess
                val weightLogEntity = arg as WeightLogEntity
                val context = param as SqlConnection
                val provider = dataAccess.inserter
                provider.insert(context, weightLogEntity)
                Unit
            }
            // No other kind is built.
            else -> Unit
        }
    }
}
