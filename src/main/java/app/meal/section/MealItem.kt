package app.meal.section

/**
 * One food of a meal section: a meal entry with its meal's name, figures and icon.
 */
data class MealItem(
    @JvmField val entryId: Int,
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val kcal: Int,
    @JvmField val protein: Int,
    @JvmField val fat: Int,
    @JvmField val carbs: Int,
    @JvmField val imageName: String?,
    @JvmField val checked: Boolean
) {
    // The remove action takes the entry.
    val food: Int get() = entryId
}
