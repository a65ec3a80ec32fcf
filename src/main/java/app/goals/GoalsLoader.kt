/*
 * Loads the saved goal from the DAO into the view model's uiState, passing it through
 * withComputedTargets so maintenance and dailyTarget are filled in. Kind 0 builds a fresh state
 * from the goal, including its daily calories, and leaves the state alone when no goal is saved.
 * Any other kind lays the goal over the current state, keeping fields the goal does not carry, and
 * with no goal still recomputes targets on the current state.
 */
package app.goals

internal class GoalsLoader(
    private val kind: Int,
    private val viewModel: GoalsViewModel,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                viewModel.goalDao.getGoal()?.let { goal ->
                    val goalTypeEnum = when (goal.goalType) {
                        "Gain" -> GoalChange.GAIN
                        "Lose" -> GoalChange.LOSS
                        else -> GoalChange.MAINTAIN
                    }
                    // Fields not set here, such as maintenanceKcal, go back to their defaults.
                    viewModel.uiState.value = viewModel.withComputedTargets(
                        GoalsUiState(
                            weight = goal.currentWeight,
                            targetWeight = goal.targetWeight,
                            weeklyGoalKg = goal.weeklyGoal,
                            timeframeWeeks = goal.timeframeWeeks,
                            goalType = goalTypeEnum,
                            mealsPerDay = goal.mealsPerDay,
                            dailyCalories = goal.dailyCalories,
                        ),
                    )
                }
            }

            else -> {
                viewModel.goalDao.getGoal()?.let { goal ->
                    val basicState = viewModel.uiState.value
                    // Matching is exact and case-sensitive: "gain" or any unknown value maps to
                    // MAINTAIN, as in kind 0.
                    val goalTypeEnum = when (goal.goalType) {
                        "Lose" -> GoalChange.LOSS
                        "Gain" -> GoalChange.GAIN
                        "Maintain" -> GoalChange.MAINTAIN
                        else -> GoalChange.MAINTAIN
                    }
                    viewModel.uiState.value = viewModel.withComputedTargets(
                        basicState.copy(
                            weight = goal.currentWeight,
                            targetWeight = goal.targetWeight,
                            weeklyGoalKg = goal.weeklyGoal,
                            timeframeWeeks = goal.timeframeWeeks,
                            goalType = goalTypeEnum,
                            mealsPerDay = goal.mealsPerDay,
                        ),
                    )
                } ?: run {
                    viewModel.uiState.value = viewModel.withComputedTargets(viewModel.uiState.value)
                }
            }
        }
    }
}
