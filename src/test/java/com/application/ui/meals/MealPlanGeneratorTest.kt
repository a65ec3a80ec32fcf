package com.application.ui.meals

import app.entity.GoalEntity
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.shown
import com.application.waitFor
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MealPlanGeneratorTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun generatesThePlanFromTheTargetsAndReplacesItAndWeightEditsReachTheGoal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = AppDatabase.getInstance(activity)
        runBlocking { db.dailyPlanDao().insertMeal(GoalEntity(1, 80f, 75f, 0.5f, 10, 2000, 3, "Lose")) }
        activity.open(MealPlanGeneratorFragment())
        val fragment = activity.shown<MealPlanGeneratorFragment>()
        val binding = fragment.binding!!
        waitFor { binding.editWeight.text.toString().toFloatOrNull() == 80f }
        // The stored weight only shows; the weight the targets use is the one typed.
        binding.editWeight.setText("80")
        binding.editHeight.setText("180")
        binding.editAge.setText("30")
        binding.optionLevel3.rowRoot.performClick()
        binding.optionLose.rowRoot.performClick()

        val days = (0L until 5L).map { LocalDate.now().plusDays(it).toString() }
        fun entries() = days.map { day -> runBlocking { db.shoppingItemDao().getEntriesForDate(day).first() } }
        fun entriesPerDay() = entries().map { day -> day.map { it.type } }
        binding.generateButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Meal plan generated" }
        // 80 kg, 180 cm, 30 years, moderate: (800 + 1125 - 150 + 5) x 1.55 - 300 = 2459 kcal.
        for (day in days) {
            val plan = runBlocking { db.mealDao().observeByDate(day).first() }!!
            assertEquals(listOf(2459, 184, 68, 277), listOf(plan.totalCalories, plan.protein, plan.fat, plan.carbs))
        }
        assertEquals(List(5) { setOf("Breakfast", "Lunch", "Dinner") }, entriesPerDay().map { it.toSet() })

        val firstIds = entries().flatten().map { it.id }.toSet()
        ShadowToast.reset()
        binding.generateButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Meal plan generated" }
        // The second plan replaces the first one's entries.
        assertEquals(List(5) { setOf("Breakfast", "Lunch", "Dinner") }, entriesPerDay().map { it.toSet() })
        assertEquals(emptySet<Int>(), entries().flatten().map { it.id }.toSet().intersect(firstIds))

        binding.editWeight.setText("82")
        waitFor { runBlocking { db.dailyPlanDao().getGoal() }!!.currentWeight == 82f }
    }
}
