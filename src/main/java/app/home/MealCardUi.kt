package app.home

/**
 * Calories sum every entry in the slot, eaten or not.
 */
data class MealCardUi(
    val type: String,    // meal type: "Breakfast", "Snack", "Lunch", "Dinner", "PostWorkout"
    val calories: Int,
    val eaten: Boolean
)
