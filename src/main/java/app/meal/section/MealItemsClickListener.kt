/*
 * When the add dialog's button is pressed, this collects the ids of the ticked meals and drops any
 * already in the section. It then launches a coroutine in the fragment's view model scope that
 * passes the rest to MealPlanSuspendLambda.replaceMealsOfType.
 */
package app.meal.section

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.entity.MealEntity
import com.application.ui.day.MealSectionFragment
import kotlinx.coroutines.launch

// Adds the checked meals that are not already part of the section.
internal class MealItemsClickListener(
    private val items: List<MealEntity>,
    private val fragment: MealSectionFragment,
    private val dateIso: String,
    private val type: String,
    private val checked: BooleanArray,
    private val existingIds: Set<Int>,
) : DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, because only the shared checked array decides what is added.
     */
    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // checked lines up index by index with items, e.g. checked=[true,false,true], ids 4,7,9
        // and existingIds {9} give [4].
        val toAdd = items.indices.filter { checked[it] }.map { items[it].id }.filter { it !in existingIds }
        // Nothing is launched when no meal is ticked or every ticked meal is already present.
        if (toAdd.isNotEmpty()) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch {
                MealPlanSuspendLambda().replaceMealsOfType(ArrayList(toAdd), viewModel, type, dateIso)
            }
        }
    }
}
