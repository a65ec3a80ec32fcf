/*
 * Handles checkbox toggles from three screens, where kind sets both the owner's type and what is
 * updated. p1 is a meal type or an entry id, and p2 is the new checked state. Kind 0 marks a day's
 * meal type eaten, kind 1 a meal entry and kind 2 a shopping item, each in a coroutine in the
 * owner's view model scope. Other kinds do nothing, and a wrong owner or argument type fails its
 * cast.
 */
package app.meal.section

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.application.ui.day.DayDetailsFragment
import com.application.ui.day.MealSectionFragment
import com.application.ui.shopping.ShoppingListFragment
import kotlinx.coroutines.launch
import java.time.LocalDate

class FragmentActionLambda(
    private val kind: Int,
    private val owner: Any
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val type = p1 as String
                val checked = p2 as Boolean
                val today = LocalDate.now().toString()

                // Eaten marks are allowed only on the current day, compared by the string forms of
                // both dates.
                if ((owner as DayDetailsFragment).date.toString() != today) {
                    Toast.makeText(owner.requireContext(), "You can mark eaten only for today", 0).show()
                    // Rebinds every row, so the tapped checkbox is redrawn from the adapter's
                    // data.
                    owner.adapter.notifyDataSetChanged()
                } else {
                    val vm = owner.viewModel
                    val date = owner.date.toString()

                    vm.viewModelScope.launch {
                        vm.markEaten(date, type, checked)
                    }
                }
            }
            1 -> {
                val entryId = p1 as Int
                val checked = p2 as Boolean
                val vm = (owner as MealSectionFragment).viewModel

                vm.viewModelScope.launch {
                    // Kind 0 of MealUpdateSuspendLambda writes to the meal entry database; kind 1
                    // below writes to the shopping repository.
                    MealUpdateSuspendLambda(0, entryId, checked, vm).run()
                }
            }
            2 -> {
                val entryId = p1 as Int
                val checked = p2 as Boolean
                val vm = (owner as ShoppingListFragment).viewModel

                vm.viewModelScope.launch {
                    MealUpdateSuspendLambda(1, entryId, checked, vm).run()
                }
            }
        }
    }
}
