/*
 * Drives the goals screen inside a Robolectric-built MainActivity. It checks two things: a stored
 * goal is read back into the form, and edits recompute the recommended intake and are saved. Each
 * test stores any goal before the activity is built, because the fragment reads the goal when it
 * opens. Results are then polled with waitFor, since loading and saving finish later than the
 * clicks that trigger them. resetApp runs after every test so one test's goal never reaches the
 * next.
 */
package com.application.ui.goals

import androidx.test.core.app.ApplicationProvider
import app.entity.GoalEntity
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.shown
import com.application.ui.home.HomeDashboardFragment
import com.application.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoalsTest {
    /**
     * A getter, so every access fetches the instance from AppDatabase instead of holding one
     * object across tests.
     */
    private val db get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = resetApp()

    /**
     * Stores the goal, when given, before the activity exists so the first load finds it. Null
     * opens the form over an empty goal table. Returns the fragment that shown() reports as on
     * screen.
     */
    private fun openGoals(goal: GoalEntity?): GoalsFragment {
        if (goal != null) runBlocking { db.dailyPlanDao().insertMeal(goal) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.open(GoalsFragment())
        return activity.shown()
    }

    @Test
    fun aStoredGoalFillsTheForm() {
        val fragment = openGoals(GoalEntity(1, 80f, 75f, 0.5f, 10, 1850, 4, "Lose"))
        // The form fills after opening, so the weight text is the sign that the stored goal has
        // arrived; 80f is rendered as 80.0.
        waitFor { fragment.binding.goalWeightInput.text.toString() == "80.0" }
        val binding = fragment.binding
        assertEquals("0.5", binding.targetWeeklyRateInput.text.toString())
        assertEquals("10", binding.targetTimeframeInput.text.toString())
        // Goal type Lose checks the fat-loss row, and four meals per day checks the four-meals
        // row.
        assertTrue(binding.goalFatLossRow.rowControl.isChecked)
        assertTrue(binding.meals4Row.rowControl.isChecked)
        assertEquals("Recommended daily intake: 1850 kcal (4 meals/day)", binding.goalSummaryText.text.toString())
    }

    @Test
    fun editsFollowTheIntakeRulesAndSaveReturnsToTheDashboard() {
        val fragment = openGoals(null)
        val binding = fragment.binding
        waitFor { binding.goalSummaryText.text.isNotEmpty() }
        binding.goalWeightInput.setText("80")
        // With only a weight entered, no figure can be computed yet, so the details line asks for
        // the missing inputs.
        assertEquals("Set your weekly rate and time frame.", binding.goalDetailsText.text.toString())
        binding.goalFatLossRow.rowRoot.performClick()
        binding.targetWeeklyRateInput.setText("0.5")
        binding.targetTimeframeInput.setText("10")
        waitFor { binding.goalSummaryText.text.startsWith("Recommended") }
        // 80 kg x 30 = 2400 kcal, less 0.5 kg x 7700 / 7 = 550.
        assertEquals("Recommended daily intake: 1850 kcal (5 meals/day)", binding.goalSummaryText.text.toString())
        // Switching to gain turns the 550 kcal deficit into a surplus: 2400 + 550 = 2950.
        binding.goalWeightGainRow.rowControl.performClick()
        waitFor { binding.goalSummaryText.text.startsWith("Recommended daily intake: 2950") }
        // Maintain drops the rate and time frame, so both inputs are emptied and the summary shows
        // no kcal figure.
        binding.goalMaintainRow.rowRoot.performClick()
        waitFor { binding.goalSummaryText.text == "Maintain your current weight" }
        assertEquals("", binding.targetWeeklyRateInput.text.toString())
        assertEquals("", binding.targetTimeframeInput.text.toString())

        // Saving leaves the screen before the database write is done, so the stored goal is
        // awaited separately after the dashboard is shown.
        binding.saveButton.performClick()
        activity.shown<HomeDashboardFragment>()
        waitFor { runBlocking { db.dailyPlanDao().getGoal() }?.goalType == "Maintain" }
        val saved = runBlocking { db.dailyPlanDao().getGoal() }!!
        assertEquals(80f, saved.currentWeight)
        // Maintain stores the plain 80 x 30 = 2400 kcal, with no deficit or surplus applied.
        assertEquals(2400, saved.dailyCalories)
    }
}
