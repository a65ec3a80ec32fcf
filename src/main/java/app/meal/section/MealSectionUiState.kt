package app.meal.section

import app.entity.MealEntity

/**
 * Data class equality lets an unchanged header and item list compare equal.
 */
internal data class MealSectionUiState(
    val header: SectionHeaderUi,
    val items: List<MealEntity>,
)
