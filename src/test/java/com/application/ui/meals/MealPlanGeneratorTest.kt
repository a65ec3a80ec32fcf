/*
 * Exercises the meal plan generator from input to stored result. A stored goal and profile, or
 * values typed into the form, go in. Five days of plans and meal entries come out in the database.
 * The helpers read back today and the next four days, taking one snapshot of each flow with
 * first(). Generation writes in the background, so each check waits for the completion toast
 * first. The toast is reset before a second run so the same message is not matched twice.
 */
package com.application.ui.meals

import android.content.Context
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

    /**
     * Today and the four days after it, as ISO date strings, the form in which plans and entries
     * are keyed.
     */
    private val days = (0L until 5L).map { LocalDate.now().plusDays(it).toString() }
    private fun entries(db: AppDatabase) = days.map { day -> runBlocking { db.shoppingItemDao().getEntriesForDate(day).first() } }
    /**
     * Each day is reduced to its set of meal types, so neither order nor repeats affect the
     * comparison.
     */
    private fun entriesPerDay(db: AppDatabase) = entries(db).map { day -> day.map { it.type }.toSet() }
    /**
     * The !! makes the helper fail outright if any of the five days has no plan.
     */
    private fun totals(db: AppDatabase) = days.map { day -> runBlocking { db.mealDao().observeByDate(day).first() }!!.totalCalories }

    @Test
    fun anUntouchedFormGeneratesFromTheStoredGoalAndProfileItShows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = AppDatabase.getInstance(activity)
        // Goal and profile are stored after the activity starts but before the generator opens, so
        // the form reads both when it loads.
        runBlocking { db.dailyPlanDao().insertMeal(GoalEntity(1, 62f, 68f, 0.25f, 24, 2600, 3, "Gain")) }
        // commit writes synchronously, so the values are on disk before the fragment reads them.
        activity.getSharedPreferences("profile_prefs", Context.MODE_PRIVATE).edit().putInt("height_cm", 170).putInt("age_years", 28).commit()
        activity.open(MealPlanGeneratorFragment())
        val binding = activity.shown<MealPlanGeneratorFragment>().binding!!
        // Age from preferences and the gain option from the goal together show that both sources
        // have reached the form.
        waitFor { binding.editAge.text.toString() == "28" && binding.optionGain.radioButton.isChecked }

        binding.generateButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Meal plan generated" }
        // 62 kg, 170 cm, 28 years, moderate: (620 + 1062.5 - 140 + 5) x 1.55 + 300 = 2699 kcal.
        assertEquals(List(5) { 2699 }, totals(db))
        assertEquals(List(5) { setOf("Breakfast", "Lunch", "Dinner") }, entriesPerDay(db))
        val goal = runBlocking { db.dailyPlanDao().getGoal() }!!
        // Generating rewrites the stored goal: 2600 kcal becomes the computed 2699, while the type
        // and meals per day stay as stored.
        assertEquals(listOf("Gain", 3, 2699), listOf(goal.goalType, goal.mealsPerDay, goal.dailyCalories))
    }

    @Test
    fun generatesThePlanFromTheTargetsAndReplacesItAndWeightEditsReachTheGoal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = AppDatabase.getInstance(activity)
        runBlocking { db.dailyPlanDao().insertMeal(GoalEntity(1, 70f, 75f, 0.5f, 10, 2000, 4, "Gain")) }
        activity.open(MealPlanGeneratorFragment())
        val fragment = activity.shown<MealPlanGeneratorFragment>()
        val binding = fragment.binding!!
        // Edits typed before the stored goal finishes loading could be overwritten by that load,
        // so the form is first waited on.
        waitFor { binding.editWeight.text.toString().toFloatOrNull() == 70f }
        // What is typed and tapped wins over the stored goal the form shows.
        binding.editWeight.setText("80")
        binding.editHeight.setText("180")
        binding.editAge.setText("30")
        // Level 3 is the moderate activity choice, which gives the 1.55 factor in the sum below.
        binding.optionLevel3.rowRoot.performClick()
        binding.optionLose.rowRoot.performClick()

        binding.generateButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Meal plan generated" }
        // 80 kg, 180 cm, 30 years, moderate: (800 + 1125 - 150 + 5) x 1.55 - 300 = 2459 kcal.
        for (day in days) {
            val plan = runBlocking { db.mealDao().observeByDate(day).first() }!!
            assertEquals(listOf(2459, 184, 68, 277), listOf(plan.totalCalories, plan.protein, plan.fat, plan.carbs))
        }
        // The goal's four meals per day does not change this: every day still gets the same three
        // meal types.
        assertEquals(List(5) { setOf("Breakfast", "Lunch", "Dinner") }, entriesPerDay(db))

        // The first run's entry ids, kept to show that the rerun replaces rows instead of keeping
        // any of them.
        val firstIds = entries(db).flatten().map { it.id }.toSet()
        // Cleared so that the wait below matches the second run's toast, not the leftover first
        // one.
        ShadowToast.reset()
        binding.generateButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Meal plan generated" }
        // The second plan replaces the first one's entries.
        assertEquals(List(5) { setOf("Breakfast", "Lunch", "Dinner") }, entriesPerDay(db))
        assertEquals(emptySet<Int>(), entries(db).flatten().map { it.id }.toSet().intersect(firstIds))

        // Editing the weight alone, without generating again, is written through to the stored
        // goal.
        binding.editWeight.setText("82")
        waitFor { runBlocking { db.dailyPlanDao().getGoal() }!!.currentWeight == 82f }
    }
}
