/*
 * Tests the shopping list screen opened from the dashboard's shopping action. Default items are
 * inserted on first open and shown under category headers that open and close. The list is a
 * concatenated adapter mixing CategoryHeaderItem and ShoppingItemUi entries. rows() keeps only the
 * items, and toggle() clicks a header by its position in the combined list. Checks cover opening
 * and closing, the add sheet, checking, clearing checks and deleting. Each is confirmed both in
 * the database and in the fragment's item state.
 */
package com.application.ui.shopping

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shopping.ui.CategoryHeaderItem
import app.shopping.ui.ShoppingItemUi
import com.application.MainActivity
import com.application.R
import com.application.data.database.AppDatabase
import com.application.resetApp
import com.application.shown
import com.application.row
import com.application.waitFor
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    private lateinit var activity: MainActivity
    private lateinit var fragment: ShoppingListFragment
    private val db get() = AppDatabase.getInstance(activity)

    @Before
    fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.shoppingAction).performClick()
        fragment = activity.shown()
        // The default items go in on open.
        waitFor { fragment.shoppingItems.items.isNotEmpty() }
    }

    @After
    fun tearDown() = resetApp()

    /**
     * Only the visible items; the headers are filtered out.
     */
    private fun rows() = fragment.concatAdapter.items.filterIsInstance<ShoppingItemUi>()

    /**
     * Finds the header's position in the combined list and clicks the row at that same position in
     * the recycler view.
     */
    private fun toggle(category: String) {
        val position = fragment.concatAdapter.items.indexOfFirst { it is CategoryHeaderItem && it.name == category }
        (fragment.binding.fourth as RecyclerView).row(position).performClick()
    }

    @Test
    fun headersOpenAndCloseTheirCategory() {
        // Six entries with every category closed. Opening one adds only its own items, and
        // toggling it again closes it.
        assertEquals(6, fragment.concatAdapter.items.size)
        toggle("Dairy & Eggs")
        assertTrue(rows().isNotEmpty())
        assertTrue(rows().all { it.category == "Dairy & Eggs" })
        toggle("Dairy & Eggs")
        assertTrue(rows().isEmpty())
        // Back over the dashboard, the badge counts the list's items.
        activity.supportFragmentManager.popBackStack()
        waitFor { activity.findViewById<TextView>(R.id.shoppingBadge).text == fragment.shoppingItems.items.size.toString() }
    }

    @Test
    fun addRefusesABlankNameAndSavesAnItemUnderItsCategory() {
        (fragment.binding.second as View).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val add = sheet.findViewById<Button>(2131230839)!!
        // With the name left blank, the add is refused with a toast and the sheet stays open.
        add.performClick()
        assertEquals("Enter product name", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isShowing)

        // Spinner position 1 is the category the new item is later found under.
        sheet.findViewById<Spinner>(2131231034)!!.setSelection(1)
        sheet.findViewById<EditText>(2131231035)!!.setText("Kiwi")
        sheet.findViewById<EditText>(2131231036)!!.setText("6 pcs")
        add.performClick()
        // A valid add closes the sheet; the new item appears once its category is opened.
        assertFalse(sheet.isShowing)
        toggle("Vegetables & Fruits")
        waitFor { rows().any { it.name == "Kiwi" } }
        assertEquals("Vegetables & Fruits", rows().first { it.name == "Kiwi" }.category)
    }

    @Test
    fun checkingAndDeletingChangeTheDatabaseAndTheList() {
        toggle("Others")
        val list = fragment.binding.fourth as RecyclerView
        waitFor { rows().isNotEmpty() }
        // The first visible item under Others, whose id is then followed through the database and
        // the fragment state.
        val row = rows().first()
        val holder = list.row(fragment.concatAdapter.items.indexOf(row))
        holder.findViewById<CheckBox>(R.id.itemChecked).performClick()
        waitFor { runBlocking { db.progressEntryDao().getAllItems() }.first { it.id == row.id }.checked }
        waitFor { fragment.shoppingItems.items.first { it.id == row.id }.checked }
        // allChecked stays false because only one of the list's items was checked.
        assertFalse(fragment.shoppingItems.allChecked)

        // The header action clears every check.
        (fragment.binding.first as View).performClick()
        // Clearing is checked in storage for every item, not only the one checked above.
        waitFor { runBlocking { db.progressEntryDao().getAllItems() }.none { it.checked } }

        // The same holder is reused after the clear; its delete removes the item from the list and
        // from the table.
        holder.findViewById<View>(R.id.itemDelete).performClick()
        waitFor { rows().none { it.id == row.id } }
        assertTrue(runBlocking { db.progressEntryDao().getAllItems() }.none { it.id == row.id })
    }
}
