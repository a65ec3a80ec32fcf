/*
 * Keeps a meal section fragment showing its view model's latest data: kind 0 follows mealsState,
 * any other kind statusState.
 */
package app.meal.section

import com.application.ui.day.MealSectionFragment
import kotlinx.coroutines.flow.collectLatest

internal class MealSectionLoader(
    private val kind: Int,
    private val fragment: MealSectionFragment,
) {
    suspend fun load() {
        when (kind) {
            // collectLatest cancels an unfinished show call when a newer value arrives; load
            // suspends until the flow ends.
            KIND_DEFAULT -> fragment.viewModel.mealsState.collectLatest { fragment.showMeals(it) }
            else -> fragment.viewModel.statusState.collectLatest { fragment.showStatus(it) }
        }
    }

    private companion object {
        const val KIND_DEFAULT: Int = 0
    }
}
