/*
 * Follows one meal's entries and shows them as items with summed figures. date and mealType must
 * be set before load, which collects the entries flow, looks up each entry's meal and publishes a
 * MealDetailUi. The last entries seen are kept so that markEaten can find the entry ids behind a
 * meal id.
 */
package app.meals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.food.DelegatingHolder
import app.data.food.EatenCheckedUpdate
import app.data.food.MealEntryDao
import app.data.food.ViewFinder
import app.entity.MealEntryEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One meal of a day: the items of the entries of date whose type is mealType, with their totals.
 */
class MealDetailViewModel(val mealDao: DelegatingHolder, val entryDao: MealEntryDao) : ViewModel() {
    /**
     * Empty until the caller sets it; load run with empty values follows entries of an empty date
     * and type.
     */
    var date: String = ""
    var mealType: String = ""

    // The names the remove action reads.
    val label: String get() = date
    val dao: MealEntryDao get() = entryDao

    /**
     * Null until the first load emits.
     */
    private val state = MutableStateFlow<MealDetailUi?>(null)
    /**
     * Drops the null start, so collectors first see the first loaded meal.
     */
    val events: Flow<MealDetailUi> = state.filterNotNull()

    /**
     * The entries of the latest emission.
     */
    private var entries: List<MealEntryEntity> = emptyList()
    private var loading: Job? = null

    /**
     * Follows the meal of date and mealType.
     */
    fun load() {
        // Cancelling the previous collection means only the latest date and mealType feed the
        // state.
        loading?.cancel()
        loading = viewModelScope.launch {
            entryDao.observeEntries(date, mealType).collect { found ->
                entries = found
                // One lookup per emission; an entry whose meal is not found is dropped below.
                val meals = mealDao.getMealsByIds(found.map { it.mealId }.distinct()).associateBy { it.id }
                val items = found.mapNotNull { entry -> meals[entry.mealId]?.let { UiFood(it.id, it.name, it.calories, it.protein, it.fat, it.carbs) } }
                // Totals sum the shown items, so items of 300 and 250 kcal give totalKcal 550.
                state.value = MealDetailUi(items, items.sumOf { it.kcal }, items.sumOf { it.p }, items.sumOf { it.f }, items.sumOf { it.c })
            }
        }
    }

    fun refresh() = load()

    /**
     * Marks the entry of the meal eaten, or with mealId -1 every entry of the meal.
     */
    suspend fun markEaten(mealId: Int) {
        // -1 updates the whole meal in one statement by date and type; any other id goes entry by
        // entry.
        if (mealId == -1) {
            entryDao.update(date, mealType, true)
        } else {
            // Each matching entry is its own write transaction, and only entries of the last
            // emission are seen, so an entry added since then is not marked.
            entries.filter { it.mealId == mealId }.forEach { ViewFinder.execute(EatenCheckedUpdate(it.id, 0, true), entryDao.database, false, true) }
        }
    }
}

/**
 * The meal's items and totals.
 */
data class MealDetailUi(val items: List<UiFood>, val totalKcal: Int, val protein: Int, val fat: Int, val carbs: Int)
