package app.data.food

/**
 * One meal entry of a day joined with its meal's calories and macros.
 */
data class MealEntry(
    val date: String,
    val type: String,
    val mealId: Int,
    val eaten: Boolean,
    val calories: Int,
    val protein: Int,
    val fat: Int,
    val carbs: Int
)
