/*
 * Drives the day details and meal section screens inside MainActivity by clicks, and checks both
 * the summaries shown and the stored entries. The setup stores five meals, which get ids 1 to 5 in
 * insertion order as the entries assume, and three entries for today: two Breakfast, of which Oats
 * is eaten, and one Lunch. The screens load in the background, so each check waits for the
 * adapter.
 */
package com.application.ui.day

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.entity.MealEntity
import app.entity.MealEntryEntity
import app.meal.section.MealCategorySummary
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DayDetailsTest {
    private val today = LocalDate.now().toString()
    private lateinit var activity: MainActivity
    /**
     * A getter, so every use returns the current process instance, which resetApp replaces between
     * tests.
     */
    private val db get() = AppDatabase.getInstance(activity)

    @Before
    fun store() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            db.mealEntryDao().insertMeals(listOf(
                MealEntity(0, "Oats", 300, 12, 6, 50, "Breakfast", "", null),
                MealEntity(0, "Eggs", 200, 14, 12, 2, "Breakfast", "", null),
                MealEntity(0, "Rice bowl", 600, 30, 15, 80, "Lunch", "", null),
                MealEntity(0, "Yogurt", 150, 10, 4, 12, "Snack", "", null),
                MealEntity(0, "Salmon", 500, 35, 25, 10, "Dinner", "", null)
            ))
            db.shoppingItemDao().insertAll(listOf(
                MealEntryEntity(date = today, type = "Breakfast", mealId = 1, eaten = true),
                MealEntryEntity(date = today, type = "Breakfast", mealId = 2, eaten = false),
                MealEntryEntity(date = today, type = "Lunch", mealId = 3, eaten = false)
            ))
        }
    }

    @After
    fun tearDown() = resetApp()

    /**
     * Every adapter item of the day details is taken as a MealCategorySummary; another kind would
     * fail the cast.
     */
    private fun rows(fragment: DayDetailsFragment) = fragment.adapter.items.map { it as MealCategorySummary }

    @Test
    fun dayDetailsListStepMarkEatenAndRegenerate() {
        activity.open(DayDetailsFragment().apply { arguments = Bundle().apply { putString("date", today) } })
        val fragment = activity.shown<DayDetailsFragment>()
        // Waits for the background load: both Breakfast entries are counted.
        waitFor { rows(fragment).any { it.type == "Breakfast" && it.itemCount == 2 } }
        val breakfast = rows(fragment).first { it.type == "Breakfast" }
        assertEquals(1, breakfast.eatenCount)
        // 500 is Oats 300 plus Eggs 200; one of the two, Oats, is eaten.
        assertEquals(500, breakfast.kcal)

        // Marking a type eaten works for today only.
        val list = fragment.binding!!.recycler
        // The summary's index is used as the adapter position, so the list's items map one to one
        // onto rows.
        list.row(rows(fragment).indexOf(breakfast)).findViewById<CheckBox>(R.id.categoryEaten).performClick()
        // Ticking a category marks all its entries, and the eaten count rises from 1 to 2.
        waitFor { rows(fragment).first { it.type == "Breakfast" }.eatenCount == 2 }
        fragment.binding!!.nextButton.performClick()
        // Tomorrow has no entries yet, so the list empties.
        waitFor { rows(fragment).isEmpty() }
        assertEquals(LocalDate.now().plusDays(1), fragment.date)

        // Regenerate fills the shown day with new entries.
        fragment.binding!!.closeButton.performClick()
        waitFor { rows(fragment).isNotEmpty() }
        val tomorrow = LocalDate.now().plusDays(1).toString()
        assertTrue(runBlocking { db.shoppingItemDao().getEntriesForDate(tomorrow).first() }.isNotEmpty())
        list.row(0).findViewById<CheckBox>(R.id.categoryEaten).performClick()
        // On any day but today, ticking is refused with this toast.
        assertEquals("You can mark eaten only for today", ShadowToast.getTextOfLatestToast())
        fragment.binding!!.previousButton.performClick()
        // Back on today, Breakfast still counts its two items.
        waitFor { rows(fragment).first { it.type == "Breakfast" }.itemCount == 2 }

        // A row opens its meal section.
        list.row(rows(fragment).indexOfFirst { it.type == "Lunch" }).performClick()
        val section = activity.shown<MealSectionFragment>()
        assertEquals("Lunch", section.requireArguments().getString("type"))
    }

    @Test
    fun mealSectionTicksRemovesAndAddsFoods() {
        activity.open(MealSectionFragment().apply { arguments = Bundle().apply { putString("date", today); putString("type", "Breakfast") } })
        val fragment = activity.shown<MealSectionFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.section_recycler)
        // The section lists the two Breakfast entries.
        waitFor { list.adapter!!.itemCount == 2 }
        val entries = { runBlocking { db.shoppingItemDao().getEntriesForDate(today).first() }.filter { it.type == "Breakfast" } }

        val second = list.row(1)
        second.findViewById<CheckBox>(2131230875).performClick()
        // After the tick every Breakfast entry reads eaten, so the second row was the one not yet
        // eaten.
        waitFor { entries().all { it.eaten } }

        // Another control of the same row, found by a raw id, removes its entry from both the list
        // and the store.
        second.findViewById<View>(2131230844).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(1, entries().size)

        fragment.requireView().findViewById<View>(R.id.section_forward_button).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the item at position 1, with id 1, and the positive button then adds it, bringing
        // Breakfast back to two entries.
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, entries().size)
    }
}
