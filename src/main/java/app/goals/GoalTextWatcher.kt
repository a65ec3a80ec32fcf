/*
 * Acts only once an edit has finished, parsing the text and passing it on by kind: kind 0 hands a
 * Float to a callback, kind 1 an Int, and any other kind updates a meal-plan fragment's calories.
 */
package app.goals

import android.text.Editable
import android.text.TextWatcher
import com.application.ui.meals.MealPlanGeneratorFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class GoalTextWatcher(
    private val kind: Int,
    private val target: Any,
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // No action required before text changes.
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Values are handled after the edit has finished.
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val onCompose = target as (Float?) -> Unit
                // Empty or non-numeric text, such as "abc", is passed on as null rather than
                // skipped.
                onCompose(editable?.toString()?.toFloatOrNull())
            }

            1 -> {
                val innerTarget = target as (Int?) -> Unit
                innerTarget(editable?.toString()?.toIntOrNull())
            }

            else -> {
                val fragment = target as MealPlanGeneratorFragment
                // Skipped while the fragment restores its inputs; otherwise the update runs in the
                // view's lifecycle scope and ends with the view.
                if (!fragment.isRestoringInput) {
                    val calories = editable?.toString()?.toFloatOrNull()
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.viewModel.updateCalories(calories)
                    }
                }
            }
        }
    }
}
