package app.meals

import app.goals.GoalChange

/**
 * The plan generator's choices: goal, activity level, body figures, how many days and how many meals a day.
 */
data class GenerateUiState(
    val goalType: GoalChange,
    val activity: String,
    val weight: Float?,
    val height: Int?,
    val age: Int?,
    val days: Int,
    val mealsPerDay: Int
)
