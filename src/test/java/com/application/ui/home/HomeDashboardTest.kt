/*
 * Checks the home dashboard against one seeded day and its neighbour. The seed holds a goal,
 * today's plan, two meals, and meal entries for today and yesterday. Seeding runs before the
 * activity is built, so the dashboard's first load already sees the data; each test then finds the
 * dashboard in the main container. One test reads the day's figures and moves to another day
 * through the date picker. The other clicks every opener and returns to the dashboard between
 * clicks.
 */
package com.application.ui.home

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.shown
import com.application.row
import com.application.ui.day.DayDetailsFragment
import com.application.ui.goals.GoalsFragment
import com.application.ui.meals.MealDetailFragment
import com.application.ui.meals.MealPlanGeneratorFragment
import com.application.waitFor
import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {
    /**
     * Fixed when the test object is created; the seeded entry dates and the day chosen in the
     * picker are both derived from it.
     */
    private val today = LocalDate.now()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
        runBlocking {
            db.dailyPlanDao().insertMeal(GoalEntity(1, 80f, 75f, 0.5f, 10, 2200, 3, "Lose"))
            db.mealDao().insert(DailyPlanEntity(today.toString(), 2000, 150, 60, 200))
            // The entries below refer to these meals as ids 1 and 2, which relies on the table
            // starting empty and numbering rows in insertion order.
            db.mealEntryDao().insertMeals(listOf(
                MealEntity(0, "Oats", 300, 12, 6, 50, "Breakfast", "", null),
                MealEntity(0, "Rice bowl", 600, 30, 15, 80, "Lunch", "", null)
            ))
            // Today has an eaten 300 kcal breakfast and an uneaten lunch. Yesterday has only an
            // eaten 600 kcal lunch, so each day has a different consumed total.
            db.shoppingItemDao().insertAll(listOf(
                MealEntryEntity(date = today.toString(), type = "Breakfast", mealId = 1, eaten = true),
                MealEntryEntity(date = today.toString(), type = "Lunch", mealId = 2, eaten = false),
                MealEntryEntity(date = today.minusDays(1).toString(), type = "Lunch", mealId = 2, eaten = true)
            ))
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = resetApp()

    /**
     * Looked up each time rather than kept, because navigating away and back can put a different
     * fragment object in the container.
     */
    private fun dashboard() = activity.supportFragmentManager.findFragmentById(R.id.main_container) as HomeDashboardFragment

    @Test
    fun showsTheDaysFiguresAndAnotherPickedDay() {
        // Only the eaten breakfast counts toward 300; the 2000 target comes from today's plan, not
        // from the goal's 2200.
        waitFor { dashboard().binding.textCalories.text == "300 / 2000 kcal" }
        val binding = dashboard().binding
        assertEquals("Fat Loss", binding.textGoalTitle.text.toString())
        assertEquals("2,000–2,400 kcal", binding.textTargetRange.text.toString())
        assertEquals("12/150", binding.textProteinValue.text.toString())
        assertEquals(3, binding.recyclerView.adapter!!.itemCount)

        binding.imageButton.performClick()
        // The button opens a platform DatePickerDialog, which is taken as the most recent dialog
        // Robolectric recorded.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val yesterday = today.minusDays(1)
        // DatePicker months count from zero, hence monthValue - 1.
        picker.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // No plan that day: the goal's 2200 is the target.
        waitFor { dashboard().binding.textCalories.text == "600 / 2200 kcal" }
        // The expected label is built with the fragment's own formatter, so it follows whatever
        // pattern the dashboard uses.
        assertEquals(yesterday.format(dashboard().dateFormatter), dashboard().binding.dateText.text.toString())
    }

    @Test
    fun openersShowTheirScreens() {
        waitFor { dashboard().binding.recyclerView.adapter!!.itemCount == 3 }
        // Each opener is clicked on a freshly found dashboard. The back stack is then popped, and
        // shown() confirms the dashboard is back, so every opener starts from the same screen.
        fun opens(expected: Class<out Fragment>, click: (HomeDashboardFragment) -> Unit) {
            click(dashboard())
            waitFor { expected.isInstance(activity.supportFragmentManager.findFragmentById(R.id.main_container)) }
            activity.supportFragmentManager.popBackStack()
            activity.shown<HomeDashboardFragment>()
        }
        opens(DayDetailsFragment::class.java) { it.binding.card1.performClick() }
        opens(MealPlanGeneratorFragment::class.java) { it.binding.button.performClick() }
        opens(GoalsFragment::class.java) { it.binding.card2.performClick() }
        opens(GoalsFragment::class.java) { it.binding.button2.performClick() }
        opens(MealDetailFragment::class.java) {
            // Tapping a meal row in the day's list leads to the meal detail screen.
            it.binding.recyclerView.row(1).performClick()
        }
    }
}
