/*
 * A plain holder for one row of the day details list.
 */
package app.meal.section

/**
 * One meal type of a day: its calories, how many items it holds and how many are eaten.
 */
data class MealCategorySummary(
    val type: String,
    val label: String,
    val kcal: Int,
    val itemCount: Int,
    val eatenCount: Int,
    val iconRes: Int
) {
    /**
     * Copied from type at construction; not a constructor parameter, so equals and copy ignore it.
     */
    @JvmField val category: String = type
}
