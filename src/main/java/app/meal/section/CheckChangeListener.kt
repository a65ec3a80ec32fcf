/*
 * Forwards a food row's checkbox changes to the adapter's item listener.
 */
package app.meal.section

import android.widget.CompoundButton

/**
 * A food row's box: kind 1 marks the food's entry eaten or not.
 */
class CheckChangeListener(private val kind: Int, private val adapter: FoodListAdapter, private val item: MealItem) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Passes the row's entry id, not its meal id, together with the new checked state.
        adapter.itemListener.invoke(item.entryId, isChecked)
    }
}
