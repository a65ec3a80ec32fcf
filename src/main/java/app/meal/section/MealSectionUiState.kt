/*
 * Holds a section's header together with its list of meal items.
 */
package app.meal.section


data class MealSectionUiState(
    val header: SectionHeaderUi,
    val items: List<MealItem>,
)
