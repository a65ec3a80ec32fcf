/*
 * Wraps two untyped slots whose contents are fixed by the constructor used: a ByteBuffer and
 * ArrayPool for reading image orientation, a Room database with an EntityInserter for meal
 * queries, or two SparseIntArrays that reset clears. Each method casts delegate to the type it
 * needs, so it works only on an instance built by the matching constructor, and the cast fails
 * otherwise. Meal queries build their SQL or query object and hand it to Room's performSuspending,
 * which runs it on the database.
 */
package app.data.food

import android.util.SparseIntArray

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.entity.MealEntity
import app.image.parser.ImageHeaderReader

import com.application.data.database.AppDatabase_Impl
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.util.ByteBufferUtil

import java.io.IOException
import java.nio.ByteBuffer

class DelegatingHolder : ImageHeaderReader {

    @JvmField
    val delegate: Any?

    @JvmField
    val extra: Any?

    constructor(delegate: Any?, extra: Any?) {
        // readOrientation needs delegate to be a ByteBuffer and extra to be an ArrayPool.
        this.delegate = delegate
        this.extra = extra
    }

    constructor(db: AppDatabase_Impl) {
        this.delegate = db
        this.extra = EntityInserter(2)
    }

    constructor() {
        this.delegate = SparseIntArray()
        this.extra = SparseIntArray()
    }

    @Throws(IOException::class)
    override fun readOrientation(parser: ImageHeaderParser): Int {
        val buffer = delegate as ByteBuffer
        try {
            return parser.getOrientation(buffer, extra as ArrayPool)
        } finally {
            // Rewinding in finally puts the buffer back at its start even when the parser throws,
            // so the same buffer can be read again.
            ByteBufferUtil.rewind(buffer)
        }
    }

    suspend fun loadMealsByIds(ids: List<*>): Any? {
        // appendPlaceholders writes one bind marker per id, so three ids give "IN (?,?,?)", and
        // FoodQueryCallable binds the ids to them.
        val sb = StringBuilder("SELECT * FROM meals WHERE id IN (")
        appendPlaceholders(sb, ids.size)
        sb.append(")")
        val sql = sb.toString()
        val db = delegate as AppDatabase_Impl
        // The flags mean read-only and no transaction. The insert further down passes the opposite
        // pair, so it runs writable inside a transaction.
        return performSuspending(db, true, false, FoodQueryCallable(sql, ids, 1))
    }

    // The meal queries under the names their callers use.
    @Suppress("UNCHECKED_CAST")
    suspend fun getMealsByIds(ids: List<Int>): List<MealEntity> = loadMealsByIds(ids) as List<MealEntity>

    suspend fun loadByIds(ids: List<Int>): List<MealEntity> = getMealsByIds(ids)

    @Suppress("UNCHECKED_CAST")
    suspend fun getByType(type: String): List<MealEntity> =
        performSuspending(delegate as AppDatabase_Impl, true, false, DeleteLambda(type, 2)) as List<MealEntity>

    @Suppress("UNCHECKED_CAST")
    suspend fun getMealsByType(type: String): List<MealEntity> =
        performSuspending(delegate as AppDatabase_Impl, true, false, DeleteLambda(type, 3)) as List<MealEntity>

    suspend fun countMeals(): Int =
        performSuspending(delegate as AppDatabase_Impl, true, false, DaoQueryFunction(2)) as Int? ?: 0

    suspend fun insertMeals(meals: List<MealEntity>) {
        performSuspending(delegate as AppDatabase_Impl, false, true, QueryLambda(2, this, meals))
    }

    suspend fun insertMeal(meals: List<MealEntity>) = insertMeals(meals)

    suspend fun count(): Int = countMeals()

    /**
     * The whole catalogue.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadMealsByIds(): List<MealEntity> =
        performSuspending(delegate as AppDatabase_Impl, true, false, DaoQueryFunction(3)) as List<MealEntity>

    /**
     * Only delegate is cleared, and extra keeps its entries.
     */
    fun reset() {
        (delegate as SparseIntArray).clear()
    }

    companion object {
        @JvmStatic
        fun countFullRows(itemCount: Int, rowSize: Int): Int {
            var filled = 0
            var rows = 0
            for (index in 0 until itemCount) {
                filled++
                if (filled == rowSize) {
                    rows++
                    filled = 0
                } else if (filled > rowSize) {
                    rows++
                    filled = 1
                }
            }
            // For a positive rowSize, filled always stays below rowSize, so this adds one only
            // when rowSize ≤ 0. With rowSize 0 and 3 items, each item counts as a row and the
            // result is 4.
            return if (filled + 1 > rowSize) rows + 1 else rows
        }
    }
}
