/*
 * Exercises the Room database through its DAOs under Robolectric. open takes the process instance,
 * and close closes it and clears the singleton so that each test starts fresh. The accessors hold
 * these tables: dailyPlanDao goals, mealDao daily plans, mealEntryDao meals, shoppingItemDao meal
 * entries, progressEntryDao shopping items and goalDao weights. runBlocking runs the suspend calls
 * on the test thread.
 */
package com.application.data.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.food.CategoryCount
import app.data.food.MealEntry
import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.entity.ShoppingItemEntity
import app.entity.WeightLogEntity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // Uses the application context, the same one oneDatabaseForTheProcess passes.
        db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext<Context>())
    }

    @After
    fun close() {
        db.close()
        // Without this, the next getInstance would return the closed database.
        AppDatabase.instance = null
    }

    /**
     * Id 0 leaves the id to be assigned on insert; the 10, 5 and 20 reappear in the joined
     * MealEntry rows below.
     */
    private fun meal(name: String, calories: Int, type: String) = MealEntity(0, name, calories, 10, 5, 20, type, "", null)

    @Test
    fun oneDatabaseForTheProcess() {
        // A second call returns the same object rather than opening another database.
        assertSame(db, AppDatabase.getInstance(ApplicationProvider.getApplicationContext<Context>()))
    }

    @Test
    fun goalsPlansAndMealsAreWrittenAndReadBack() = runBlocking {
        val goals = db.dailyPlanDao()
        assertNull(goals.getGoal())
        goals.upsert(GoalEntity(1, 80f, 75f, 0.5f, 10, 2000, 3, "Lose"))
        // The second upsert with the same id 1 replaces the first, so one row with the later
        // values remains.
        goals.upsert(GoalEntity(1, 79f, 75f, 0.5f, 10, 1900, 4, "Lose"))
        assertEquals(GoalEntity(1, 79f, 75f, 0.5f, 10, 1900, 4, "Lose"), goals.getGoal())

        val plans = db.mealDao()
        plans.insert(DailyPlanEntity("2026-01-02", 2000, 150, 60, 200))
        assertEquals(2000, plans.observeByDate("2026-01-02").first()!!.totalCalories)
        // A date with no plan in the list is simply skipped, and the present one is deleted.
        plans.deleteForDates(listOf("2026-01-01", "2026-01-02"))
        assertNull(plans.observeByDate("2026-01-02").first())

        val meals = db.mealEntryDao()
        meals.insertMeals(listOf(meal("Oats", 300, "Breakfast"), meal("Rice", 500, "Lunch"), meal("Soup", 400, "Lunch")))
        assertEquals(3, meals.countMeals())
        val lunches = meals.getByType("Lunch")
        // Meals of a type come back in insertion order here, and looking up one id returns just
        // that meal.
        assertEquals(listOf("Rice", "Soup"), lunches.map { it.name })
        assertEquals(listOf("Soup"), meals.getMealsByIds(listOf(lunches[1].id)).map { it.name })
    }

    @Test
    fun mealEntriesSkipDuplicatesAndJoinTheirMeals() = runBlocking {
        val meals = db.mealEntryDao()
        meals.insertMeals(listOf(meal("Oats", 300, "Breakfast"), meal("Rice", 500, "Lunch")))
        // Destructuring relies on each type having exactly one meal, Breakfast first.
        val (oats, rice) = meals.getByType("Breakfast") + meals.getByType("Lunch")
        val entries = db.shoppingItemDao()
        val ids = entries.insertAll(listOf(
            MealEntryEntity(date = "2026-01-02", type = "Breakfast", mealId = oats.id, eaten = false),
            MealEntryEntity(date = "2026-01-02", type = "Lunch", mealId = rice.id, eaten = false),
            MealEntryEntity(date = "2026-01-02", type = "Lunch", mealId = rice.id, eaten = true),
            MealEntryEntity(date = "2026-01-03", type = "Lunch", mealId = rice.id, eaten = false)
        ))
        // The third entry repeats the second's date, type and meal and differs only in eaten, so
        // it is ignored and returns -1; the fourth differs in date and is stored.
        assertEquals(-1L, ids[2])
        // Because the duplicate was skipped, marking Lunch eaten on that date changes exactly one
        // row.
        assertEquals(1, entries.update("2026-01-02", "Lunch", true))
        // The joined rows carry the meal's calories and 10, 5, 20; they are sorted by mealId
        // because the query's order is not part of the check.
        assertEquals(
            listOf(MealEntry("2026-01-02", "Breakfast", oats.id, false, 300, 10, 5, 20), MealEntry("2026-01-02", "Lunch", rice.id, true, 500, 10, 5, 20)),
            entries.observeByDate("2026-01-02").first().sortedBy { it.mealId }
        )
        entries.deleteForDates(listOf("2026-01-02"))
        // Deleting one date leaves the entries of other dates.
        assertEquals(listOf("2026-01-03"), entries.getEntriesForDate("2026-01-03").first().map { it.date })
        assertTrue(entries.getEntriesForDate("2026-01-02").first().isEmpty())
    }

    @Test
    fun shoppingItemsAndWeightsAreWrittenAndRemoved() = runBlocking {
        val shopping = db.progressEntryDao()
        shopping.insertAll(listOf(ShoppingItemEntity(name = "Milk", amount = "1 l", category = "Dairy", checked = false),
            ShoppingItemEntity(name = "Salmon", amount = "300 g", category = "Fish", checked = false)))
        shopping.insert(ShoppingItemEntity(name = "Cheese", amount = "200 g", category = "Dairy", checked = true))
        val items = shopping.observeItems().first()
        // Here observeItems returns the reverse of insertion order, while getAllItems below
        // returns insertion order.
        assertEquals(listOf("Cheese", "Salmon", "Milk"), items.map { it.name })
        // Compared as sets, because the order of the counts is not asserted; Dairy counts both its
        // items whether checked or not.
        assertEquals(setOf(CategoryCount("Dairy", 2), CategoryCount("Fish", 1)), shopping.getCategoryCounts().toSet())
        shopping.deleteById(items[1].id)
        assertEquals(listOf("Milk", "Cheese"), shopping.getAllItems().map { it.name })
        shopping.deleteAll()
        assertTrue(shopping.getAllItems().isEmpty())

        val weights = db.goalDao()
        weights.insertWeight(WeightLogEntity(date = "2026-01-03", weightKg = 79.5f))
        weights.insertWeight(WeightLogEntity(date = "2026-01-01", weightKg = 80f))
        // Weights come back by date ascending, although the later date was inserted first.
        assertEquals(listOf(80f, 79.5f), weights.observeWeights().first().map { it.weightKg })
        weights.deleteAllWeights()
        assertTrue(weights.observeWeights().first().isEmpty())
    }

    @Test
    fun aFlowEmitsAgainAfterAWriteToItsTable() = runBlocking {
        val goals = db.dailyPlanDao()
        val seen = mutableListOf<GoalEntity?>()
        val subscribed = CompletableDeferred<Unit>()
        // The collector runs on IO and takes two emissions; the first, null since no goal exists
        // yet, completes subscribed, so the write below happens only after collection has begun.
        val collector = async(Dispatchers.IO) {
            withTimeout(10_000) { goals.observeGoals().take(2).collect { seen.add(it); subscribed.complete(Unit) } }
        }
        subscribed.await()
        // This write to the goal table is what must produce the second emission; withTimeout fails
        // the test after 10 s if it never comes.
        goals.insertMeal(GoalEntity(1, 70f, 70f, 0f, 0, 2200, 3, "Maintain"))
        collector.await()
        assertEquals(listOf(null, "Maintain"), seen.map { it?.goalType })
    }

    @Test
    fun clearAllTablesEmptiesEveryTable() = runBlocking {
        db.dailyPlanDao().insertMeal(GoalEntity(1, 70f, 70f, 0f, 0, 2200, 3, "Maintain"))
        db.mealDao().insert(DailyPlanEntity("2026-01-02", 2000, 150, 60, 200))
        db.mealEntryDao().insertMeals(listOf(meal("Oats", 300, "Breakfast")))
        // mealId 1 relies on the single meal above getting id 1.
        db.shoppingItemDao().insertAll(listOf(MealEntryEntity(date = "2026-01-02", type = "Breakfast", mealId = 1, eaten = false)))
        db.progressEntryDao().insert(ShoppingItemEntity(name = "Milk", amount = "1 l", category = "Dairy", checked = false))
        db.goalDao().insertWeight(WeightLogEntity(date = "2026-01-01", weightKg = 80f))
        // Room's clearAllTables refuses the main thread, and the Robolectric test thread is the
        // main thread, hence the switch to IO.
        withContext(Dispatchers.IO) { db.clearAllTables() }
        assertNull(db.dailyPlanDao().getGoal())
        assertNull(db.mealDao().observeByDate("2026-01-02").first())
        assertEquals(0, db.mealEntryDao().countMeals())
        assertTrue(db.shoppingItemDao().getEntriesForDate("2026-01-02").first().isEmpty())
        assertTrue(db.progressEntryDao().getAllItems().isEmpty())
        assertTrue(db.goalDao().observeWeights().first().isEmpty())
    }
}
