/*
 * Holds the goals screen state: null fields are not yet entered, and maintenance and dailyTarget
 * stay 0 until withComputedTargets sets them.
 */
package app.goals

data class GoalsUiState(
    val weight: Float? = null,
    val targetWeight: Float? = null,
    val weeklyGoalKg: Float? = null,
    val timeframeWeeks: Int? = null,
    val goalType: GoalChange = GoalChange.LOSS,
    val mealsPerDay: Int = 5,
    val maintenance: Int = 0,
    val dailyTarget: Int = 0,
    val dailyCalories: Int? = 0,
    val maintenanceKcal: Int? = 0
)
