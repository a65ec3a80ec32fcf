package app.meal.section

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.application.App
import com.application.ui.day.MealSectionFragment

internal class MealSectionSuspendLambda(
    private val fragment: MealSectionFragment,
) {
    internal suspend fun addItems() {
        val mealDao = (fragment.requireActivity().application as App).database.mealEntryDao()
        // Both arguments are required, and a missing one throws here.
        val dateIso = fragment.requireArguments().getString("date")!!
        val type = fragment.requireArguments().getString("type")!!

        val allMeals = mealDao.getMealsByType(type)

        if (allMeals.isEmpty()) {
            Toast.makeText(
                fragment.requireContext(), "No meals of this type", Toast.LENGTH_SHORT
            ).show()
            return
        }

        // This snapshot is taken before the dialog opens, so ids added while it is shown are not
        // excluded.
        val existingIds = fragment.getViewModel()
            .dayState
            .value
            .map { it.id }
            .toSet()
        val labels = allMeals.map { it.name }.toTypedArray()
        // One flag per meal, all false, in allMeals order so ticks map back by index.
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
