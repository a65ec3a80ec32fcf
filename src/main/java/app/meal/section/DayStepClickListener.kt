/*
 * A click handler whose kind selects the action. Kind 0 steps the day screen back one day, kind 1
 * steps it forward, and any other kind passes the bound item's food to the list adapter's
 * selection handler. target and argument are cast to the types that kind expects.
 */
package app.meal.section

import android.view.View
import android.widget.TextView
import com.application.ui.day.DayDetailsFragment
import java.time.format.DateTimeFormatter

class DayStepClickListener(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : View.OnClickListener {
    override fun onClick(view: View) = when (kind) {
        0 -> {
            val fragment = target as DayDetailsFragment
            val formatter = argument as DateTimeFormatter
            // The fragment's date is updated first, so the label and the reload below both use the
            // new day.
            fragment.date = fragment.date.minusDays(1)
            // The label uses the supplied formatter, while loadDate gets the date's toString form;
            // binding!! throws NullPointerException if the fragment has no binding at click time.
            fragment.binding!!.dateText.text = fragment.date.format(formatter)
            fragment.viewModel.loadDate(fragment.date.toString())
        }
        1 -> {
            val fragment = target as DayDetailsFragment
            val formatter = argument as DateTimeFormatter
            // Mirrors the backward step with plusDays(1).
            fragment.date = fragment.date.plusDays(1)
            fragment.binding!!.dateText.text = fragment.date.format(formatter)
            fragment.viewModel.loadDate(fragment.date.toString())
        }
        else -> target.let {
            val adapter = it as FoodListAdapter
            val entry = argument as MealItem
            adapter.selectionHandler(entry.food)
        }
    }
}
