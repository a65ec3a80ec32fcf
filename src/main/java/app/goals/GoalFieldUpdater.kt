/*
 * Turns one field edit on the goals screen into a recomputed, saved goal state: kinds 0 to 3 set
 * weight, target weight, weekly rate or timeframe, and any other kind shows a thrown error's
 * message as a long toast.
 */
package app.goals

import android.widget.Toast
import com.application.ui.goals.GoalsFragment
import kotlinx.coroutines.flow.update

internal class GoalFieldUpdater(
    private val kind: Int,
    private val fragment: GoalsFragment,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val weight = value as Float?
                updateGoalState { it.copy(weight = weight) }
            }
            1 -> {
                val targetWeight = value as Float?
                updateGoalState { it.copy(targetWeight = targetWeight) }
            }
            2 -> {
                val weeklyGoalKg = value as Float?
                updateGoalState { it.copy(weeklyGoalKg = weeklyGoalKg) }
            }
            3 -> {
                val timeframeWeeks = value as Int?
                updateGoalState { it.copy(timeframeWeeks = timeframeWeeks) }
            }
            else -> {
                val throwable = value as Throwable
                Toast.makeText(fragment.requireContext(), "Error: ${throwable.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun updateGoalState(change: (GoalsUiState) -> GoalsUiState) {
        // While the fragment's isUpdatingFields flag is set, the edit is dropped and nothing is
        // recomputed or saved.
        if (!fragment.isUpdatingFields) {
            val viewModel = fragment.viewModel
            // Example: weight 80 with a loss of 0.5 kg a week gives maintenance 2400 and a daily
            // target of 1850, and that state is both stored and saved.
            viewModel.uiState.update { state ->
                viewModel.withComputedTargets(change(state)).also { viewModel.saveGoal(it) }
            }
        }
    }
}
