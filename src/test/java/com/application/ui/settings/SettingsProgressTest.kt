/*
 * Covers the settings and progress screens, reached from dashboard controls. The tests clear all
 * stored data, follow the support link, add weights through a dialog and read the seven-day
 * summary. Each test builds a fresh MainActivity and resets app state afterwards. A test's data is
 * written straight through the DAOs and read back as one-shot flow snapshots. Dialogs are taken
 * from Robolectric's record of the last dialog shown and driven by their buttons; the main looper
 * is idled, or waitFor is used, where results arrive later.
 */
package com.application.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.entity.DailyPlanEntity
import app.entity.GoalEntity
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.entity.ShoppingItemEntity
import app.entity.WeightLogEntity
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.row
import com.application.shown
import com.application.ui.progress.ProgressFragment
import com.application.waitFor
import com.zaltanex.webview.PrivacyWebViewActivity
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsProgressTest {
    private val today = LocalDate.now()
    private lateinit var activity: MainActivity
    /**
     * A getter, so the database is always resolved through the current activity.
     */
    private val db get() = AppDatabase.getInstance(activity)

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = resetApp()

    /**
     * Searches a view tree depth first for the first EditText and returns null if there is none.
     * This reaches the weight dialog's input through its decor view.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    @Test
    fun clearEmptiesEveryTableAndTheProfile() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // One row goes into every table and both preference files get values, so each check below
        // can catch anything the clear leaves behind.
        runBlocking {
            db.dailyPlanDao().insertMeal(GoalEntity(1, 80f, 75f, 0.5f, 10, 2000, 3, "Lose"))
            db.mealDao().insert(DailyPlanEntity(today.toString(), 2000, 150, 60, 200))
            db.mealEntryDao().insertMeals(listOf(MealEntity(0, "Oats", 300, 12, 6, 50, "Breakfast", "", null)))
            db.shoppingItemDao().insertAll(listOf(MealEntryEntity(date = today.toString(), type = "Breakfast", mealId = 1, eaten = false)))
            db.progressEntryDao().insert(ShoppingItemEntity(name = "Milk", amount = "1 l", category = "Dairy & Eggs", checked = false))
            db.goalDao().insertWeight(WeightLogEntity(date = today.toString(), weightKg = 80f))
        }
        // commit, not apply, so the values exist before the clear runs.
        app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("name", "A").commit()
        app.getSharedPreferences("profile_prefs", Context.MODE_PRIVATE).edit().putInt("height_cm", 180).putInt("age_years", 30).commit()

        activity.findViewById<View>(R.id.avatar).performClick()
        val settings = activity.shown<SettingsFragment>()
        settings.requireView().findViewById<View>(R.id.settingsLogout).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Data cleared" }
        runBlocking {
            assertNull(db.dailyPlanDao().getGoal())
            assertNull(db.mealDao().observeByDate(today.toString()).first())
            assertEquals(0, db.mealEntryDao().countMeals())
            assertTrue(db.shoppingItemDao().getEntriesForDate(today.toString()).first().isEmpty())
            assertTrue(db.progressEntryDao().getAllItems().isEmpty())
            assertTrue(db.goalDao().observeWeights().first().isEmpty())
        }
        // UserData must be completely empty. For profile_prefs, only the two keys written above
        // are checked.
        assertEquals(emptyMap<String, Any>(), app.getSharedPreferences("UserData", Context.MODE_PRIVATE).all)
        val profile = app.getSharedPreferences("profile_prefs", Context.MODE_PRIVATE)
        assertFalse(profile.contains("height_cm") || profile.contains("age_years"))
    }

    @Test
    fun supportOpensThePluginPageOnTheSupportLink() {
        activity.findViewById<View>(R.id.avatar).performClick()
        val settings = activity.shown<SettingsFragment>()
        // This row starts a separate web view activity rather than a fragment, so the result is
        // read from the shadow's queue of started activities. The URL extra is matched by its
        // prefix.
        settings.requireView().findViewById<View>(R.id.settingsNotifications).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyWebViewActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("extra_url")!!.startsWith("https://app.example/contact.html"))
    }

    @Test
    fun addWeightSavesValidWeightsAndRefusesOthers() {
        activity.findViewById<View>(R.id.widgetAddWeight).performClick()
        val progress = activity.shown<ProgressFragment>()
        // Each call reopens the dialog, types the text and confirms. It then idles the main looper
        // so the toast and any posted work have run before the caller checks.
        fun add(text: String) {
            progress.requireView().findViewById<View>(R.id.progressAddWeight).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            editText(dialog.window!!.decorView)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 15 is refused with a toast and nothing is stored.
        add("15")
        assertEquals("Enter valid weight", ShadowToast.getTextOfLatestToast())
        // The comma decimal is accepted as 72.5, and because the refused 15 left no row, exactly
        // one weight is expected.
        add("72,5")
        waitFor { runBlocking { db.goalDao().observeWeights().first() }.map { it.weightKg } == listOf(72.5f) }
        val log = progress.requireView().findViewById<LinearLayout>(R.id.progressLog)
        // A log row shows the ISO date, three spaces and the weight with one decimal place.
        waitFor { log.childCount == 1 && (log.getChildAt(0) as TextView).text == "$today   72.5 kg" }
    }

    @Test
    fun sevenDayFiguresAndSeeding() {
        runBlocking {
            db.dailyPlanDao().insertMeal(GoalEntity(1, 80f, 75f, 0.5f, 10, 2000, 3, "Lose"))
            db.mealEntryDao().insertMeals(listOf(
                MealEntity(0, "Pasta", 1900, 60, 40, 300, "Lunch", "", null),
                MealEntity(0, "Salad", 500, 10, 20, 30, "Dinner", "", null)
            ))
            db.shoppingItemDao().insertAll(listOf(
                MealEntryEntity(date = today.minusDays(2).toString(), type = "Lunch", mealId = 1, eaten = true),
                MealEntryEntity(date = today.minusDays(1).toString(), type = "Dinner", mealId = 2, eaten = true),
                MealEntryEntity(date = today.minusDays(1).toString(), type = "Lunch", mealId = 1, eaten = false)
            ))
            // Two weights 14 days apart give the change over two weeks: 78.5 - 80 = -1.5 kg.
            db.goalDao().insertWeight(WeightLogEntity(date = today.minusDays(14).toString(), weightKg = 80f))
            db.goalDao().insertWeight(WeightLogEntity(date = today.toString(), weightKg = 78.5f))
        }
        activity.findViewById<View>(R.id.widgetAddWeight).performClick()
        val view = activity.shown<ProgressFragment>().requireView()
        // Eaten meals only: 1900 and 500 kcal; only 1900 lies within 2000 ± 200.
        waitFor { view.findViewById<TextView>(R.id.progressText).text == "Progress: -1.5 kg in 2 weeks" }
        // 1200 is (1900 + 500) / 2: the average is taken over the two days with eaten meals, while
        // days in range is counted out of seven.
        assertEquals("7-day average: 1200 kcal   Days in range: 1/7   Goal: 2000 kcal", view.findViewById<TextView>(R.id.progressIntake).text.toString())
        // Current is the latest logged weight; target is the goal's 75f shown with one decimal.
        assertEquals("Current: 78.5 kg   Target: 75.0 kg", view.findViewById<TextView>(R.id.progressWeights).text.toString())

        // Seeding adds sample weights, detected as the log growing past the two rows already
        // stored.
        view.findViewById<View>(R.id.progressSeed).performClick()
        waitFor { view.findViewById<LinearLayout>(R.id.progressLog).childCount > 2 }
    }
}
