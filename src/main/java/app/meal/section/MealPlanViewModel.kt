/*
 * Keeps one meal section state and exposes two views of it as lazily started StateFlows. Nothing
 * is written into it until loadMealFoodItems runs. That method joins a date and meal type's
 * entries with their meals and the day's plan, and stores each combined result in sharedState.
 */
package app.meal.section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.food.MealEntryDao
import app.data.food.DelegatingHolder
import app.data.food.TaggedHolder
import app.entity.DailyPlanEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class MealPlanViewModel(
    val mealEntryDao: MealEntryDao,
    val mealDao: DelegatingHolder,
    val dailyPlanDao: TaggedHolder
) : ViewModel() {

    /**
     * Holds the latest combined result; it starts with a default header and no items.
     */
    val sharedState = MutableStateFlow(
        MealSectionUiState(
            header = SectionHeaderUi(),
            items = emptyList()
        )
    )

    val dayState = (SectionFlow(sharedState, 0) as Flow<List<MealItem>>).stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        emptyList()
    )

    val weekState = (SectionFlow(sharedState, 1) as Flow<SectionHeaderUi>).stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        SectionHeaderUi()
    )

    // The section's lists under the names the fragment's loaders use.
    val mealsState get() = dayState

    val statusState get() = weekState

    /**
     * Follows the foods of the meal type on the date and their totals against the day's plan.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadMealFoodItems(date: String, type: String) {
        val items = mealEntryDao.observeEntries(date, type).map { entries ->
            val meals = mealDao.getMealsByIds(entries.map { it.mealId }.distinct()).associateBy { it.id }
            // Entries whose meal is not found are dropped.
            entries.mapNotNull { entry ->
                meals[entry.mealId]?.let { meal ->
                    MealItem(entry.id, meal.id, meal.name, meal.calories, meal.protein, meal.fat, meal.carbs, meal.icon, entry.eaten)
                }
            }
        }
        // Emits once both flows have emitted, then on every change; collect keeps this call
        // suspended while it is updating.
        combine(items, dailyPlanDao.observeByDate(date), TotalsCollector(3, null) as suspend (List<MealItem>, DailyPlanEntity?) -> MealSectionUiState)
            .collect { sharedState.value = it }
    }
}
