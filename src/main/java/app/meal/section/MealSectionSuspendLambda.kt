/*
 * Two things happen here: a dialog for adding meals to a section is built, and one of three
 * coroutine bodies chosen by kind is run. addItems reads the fragment's date and type arguments,
 * loads meals of that type, and shows a multi-choice dialog whose Add button gets a
 * MealItemsClickListener. invoke runs a stored block for kind 3 and the goal save for kind 2. Any
 * other kind runs a task on the IO dispatcher, then calls a success or error callback.
 */
package app.meal.section

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.coroutines.MultiTaskContinuation
import app.device.DeviceUserAgentTask
import app.goals.GoalsViewModel
import app.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.application.App
import com.application.ui.day.MealSectionFragment

internal class MealSectionSuspendLambda : suspend (CoroutineScope) -> Unit {
    /**
     * Set only by the one-argument constructor; addItems needs it, but no branch of invoke reads
     * it.
     */
    private lateinit var fragment: MealSectionFragment
    /**
     * Stays 0 for fragment-built instances, which would fall to the IO branch if invoked.
     */
    private var kind = 0
    private var first: Any? = null
    private var second: Any? = null
    private var third: Any? = null

    constructor(fragment: MealSectionFragment) {
        this.fragment = fragment
    }

    /**
     * Kind 5, settings' clear-all-data: first is the action run after the wipe, second the error
     * callback, third the settings view model. Kind 2 is the goal save (see invoke).
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 3 runs the block second in the caller's scope.
     */
    constructor(first: Any?, second: Any?, completion: Any?, kind: Int) : this(first, second, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 3) {
            (second as suspend (CoroutineScope) -> Unit).invoke(scope)
            return
        }
        if (kind == 2) {
            // The goal screen's save: first is its view model, then the confirmation, then the error callback.
            val viewModel = first as GoalsViewModel
            try {
                // An exception from the save or from the confirmation reaches the error callback
                // instead of leaving the coroutine.
                MultiTaskContinuation(viewModel.uiState.value, viewModel, 4).invoke(null)
                (second as () -> Any).invoke()
            } catch (e: Exception) {
                (third as (Any?) -> Unit).invoke(e)
            }
            return
        }
        try {
            // first runs only after the IO task returns without throwing.
            withContext(Dispatchers.IO) { DeviceUserAgentTask(2, third as SettingsViewModel).run() }
            (first as () -> Unit).invoke()
        } catch (e: Exception) {
            (second as (Throwable) -> Unit).invoke(e)
        }
    }
    internal suspend fun addItems() {
        val mealDao = (fragment.requireActivity().application as App).database.mealEntryDao()
        // The !! throws if the fragment lacks a date or type argument.
        val dateIso = fragment.requireArguments().getString("date")!!
        val type = fragment.requireArguments().getString("type")!!

        val allMeals = mealDao.getMealsByType(type)

        if (allMeals.isEmpty()) {
            Toast.makeText(
                fragment.requireContext(), "No meals of this type", Toast.LENGTH_SHORT
            ).show()
            return
        }

        // These ids go to the click listener so meals already shown for the day are not added
        // twice.
        val existingIds = fragment.viewModel
            .dayState
            .value
            .map { it.id }
            .toSet()
        // labels keeps allMeals' order, so a dialog position is also an index into allMeals.
        val labels = allMeals.map { it.name }.toTypedArray()
        // All start unchecked, and this one array goes to the dialog, MultiChoiceListener and
        // MealItemsClickListener, so the Add handler reads the ticks through it.
        val checked = BooleanArray(labels.size)

        AlertDialog
            .Builder(fragment.requireContext())
            .setTitle("Add ${MealSectionFragment.formatMealType(type)} items")
            .setMultiChoiceItems(
                labels, checked, MultiChoiceListener(checked)
            )
            .setPositiveButton(
                "Add", MealItemsClickListener(
                    allMeals, fragment, dateIso, type, checked, existingIds
                )
            )
            .setNegativeButton("Cancel", null)
            .show()
    }
}
