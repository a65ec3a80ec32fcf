/*
 * Immutable display row holding a meal id, title, kcal, p, f and c.
 */
package app.meals

data class UiFood(
    val mealId: Int,
    val title: String,
    val kcal: Int,
    val p: Int,
    val f: Int,
    val c: Int
)
