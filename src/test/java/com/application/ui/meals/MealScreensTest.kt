/*
 * Covers the meal detail and daily meals screens, both opened from dashboard widgets. The seeded
 * day holds a post-workout meal with two items and a separate breakfast. After each action,
 * entries are reread from the database to confirm that removals and eaten flags were stored. Waits
 * on views or adapters confirm that the screen itself has refreshed.
 */
package com.application.ui.meals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.meals.DailyMealRow
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.row
import com.application.shown
import com.application.waitFor
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MealScreensTest {
    /**
     * ISO date string, matching how entries are keyed by date.
     */
    private val today = LocalDate.now().toString()
    private lateinit var activity: MainActivity
    private val db get() = AppDatabase.getInstance(activity)
    /**
     * Takes one snapshot of today's entry flow, so it must be called again after every change to
     * see new state.
     */
    private fun entries() = runBlocking { db.shoppingItemDao().getEntriesForDate(today).first() }

    @Before
    fun store() {
        // The activity is built first because db resolves the database through it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            // The entries refer to these meals as ids 1 to 3, in insertion order on an empty
            // table.
            db.mealEntryDao().insertMeals(listOf(
                MealEntity(0, "Shake", 250, 30, 5, 20, "PostWorkout", "", null),
                MealEntity(0, "Banana", 100, 1, 0, 25, "PostWorkout", "", null),
                MealEntity(0, "Oats", 300, 12, 6, 50, "Breakfast", "", null)
            ))
            db.shoppingItemDao().insertAll(listOf(
                MealEntryEntity(date = today, type = "PostWorkout", mealId = 1, eaten = false),
                MealEntryEntity(date = today, type = "PostWorkout", mealId = 2, eaten = false),
                MealEntryEntity(date = today, type = "Breakfast", mealId = 3, eaten = false)
            ))
        }
    }

    @After
    fun tearDown() = resetApp()

    @Test
    fun mealDetailListsTotalsRemovesAndEatsTheWholeMeal() {
        activity.findViewById<View>(R.id.widgetWorkout).performClick()
        val fragment = activity.shown<MealDetailFragment>()
        // 350 is 250 + 100 from the two post-workout items; the breakfast is not part of this
        // meal.
        waitFor { fragment.binding.textTotalKcal.text == "Total: 350 kcal" }
        // 31 is the protein of the two items, 30 + 1.
        assertEquals("31/0", fragment.binding.textProtein.text.toString())
        assertEquals(2, fragment.adapter.itemCount)

        // The row's remove hands over the item's meal id.
        (fragment.binding.recyclerView.row(1).getTag(R.id.btn_food_action) as View).performClick()
        waitFor { fragment.binding.textTotalKcal.text == "Total: 250 kcal" }
        assertEquals(1, fragment.adapter.itemCount)
        assertEquals(listOf(1), entries().filter { it.type == "PostWorkout" }.map { it.mealId })

        // The first button marks the whole meal eaten.
        fragment.binding.firstButton.performClick()
        waitFor { entries().filter { it.type == "PostWorkout" }.all { it.eaten } }
        // Eating the whole meal marks only that meal type's entries; the breakfast stays uneaten.
        assertFalse(entries().first { it.type == "Breakfast" }.eaten)
    }

    @Test
    fun dailyMealsListsTheDayAndATapTogglesEaten() {
        activity.findViewById<View>(R.id.widgetMeal).performClick()
        val fragment = activity.shown<DailyMealsFragment>()
        // The heading shows today's date as its ISO string.
        assertEquals(today, fragment.requireView().findViewById<android.widget.TextView>(2131231345).text.toString())
        waitFor { fragment.adapter.itemCount == 3 }
        val list = fragment.requireView().findViewById<RecyclerView>(2131231220)
        // The position is looked up by title because the test does not fix the order of the three
        // rows.
        val oats = fragment.adapter.differ.currentList.indexOfFirst { (it as DailyMealRow).title == "Oats" }
        list.row(oats).performClick()
        waitFor { entries().first { it.type == "Breakfast" }.eaten }
        // Both storage and the adapter's current list must reflect the toggle.
        waitFor { (fragment.adapter.differ.currentList[oats] as DailyMealRow).eaten }
    }
}
