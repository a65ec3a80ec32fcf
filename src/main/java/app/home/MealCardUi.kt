package app.home

/**
 * Calories sum every entry in the slot, eaten or not.
 */
data class MealCardUi(
    @JvmField val type: String,    // meal type: "Breakfast", "Snack", "Lunch", "Dinner", "PostWorkout"
    @JvmField val calories: Int,
    @JvmField val eaten: Boolean
)
