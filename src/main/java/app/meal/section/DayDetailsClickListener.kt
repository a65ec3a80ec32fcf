/*
 * Handles clicks on the day details screen, with kind choosing the branch. Kind 0 goes back by
 * popping the parent back stack; any other kind regenerates the shown day.
 */
package app.meal.section

import android.view.View
import androidx.lifecycle.viewModelScope
import com.application.ui.day.DayDetailsFragment
import kotlinx.coroutines.launch

class DayDetailsClickListener(
    private val kind: Int,
    private val fragment: DayDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.getParentFragmentManager().popBackStack()
            else -> {
                // The date is read at click time; errors go to DayDetailsCallback kind 1, which
                // shows a toast.
                val date = fragment.date.toString()
                val vm = fragment.viewModel
                val action = DayRegenerateAction(fragment, date, 0)
                val onError = DayDetailsCallback(1, fragment)

                vm.viewModelScope.launch {
                    vm.regenerate(date, action, onError)
                }
            }
        }
    }
}
