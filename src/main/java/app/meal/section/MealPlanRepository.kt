/*
 * Keeps the day details' summary rows in a state flow that a launched loader fills, and picks
 * random day plans from a cached meal catalogue. loadDate starts the loader for one date, and
 * regenerate and markEaten hand their work to helper objects. pickMeals reads the catalogue that
 * prepareMeals must fill first: with count 4 it takes Breakfast, Lunch, Snack and Dinner. A count
 * above five still gives at most five, and a type with no meals is dropped, so the result can be
 * shorter than count.
 */
package app.meal.section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.MultiTaskContinuation
import app.data.food.DelegatingHolder
import app.data.food.MealEntryDao
import app.entity.MealEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The day details' view model: one summary row per meal type of the shown day, kept current from the day's entries.
 */
class MealPlanRepository(val mealEntryDao: MealEntryDao, val mealDao: DelegatingHolder) : ViewModel() {
    /**
     * Starts empty, so a collector sees an empty list before the first load finishes.
     */
    val flow = MutableStateFlow<List<MealCategorySummary>>(emptyList())

    /**
     * The same flow exposed read-only.
     */
    val events: StateFlow<List<MealCategorySummary>> get() = flow

    /**
     * The running loader, kept so the next loadDate can cancel it.
     */
    private var loading: Job? = null
    /**
     * Meals grouped by type; replaced whole and never edited in place.
     */
    private var catalogue: Map<String, List<MealEntity>> = emptyMap()

    /**
     * Follows the entries of the date, dropping the date followed before.
     */
    fun loadDate(date: String) {
        // Cancelling first means at most one date's loader runs at a time.
        loading?.cancel()
        loading = viewModelScope.launch { MultiTaskContinuation(this@MealPlanRepository, date, 3).invoke(null) }
    }

    suspend fun regenerate(date: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) =
        MealPlanSuspendLambda().regenerateDay(this, date, onSuccess, onError)

    /**
     * Builds the writer and waits for write to finish.
     */
    suspend fun markEaten(date: String, type: String, eaten: Boolean) = MealPlanWriter(this, date, type, eaten).write()

    /**
     * Loads the meal catalogue by type for pickMeals.
     */
    suspend fun prepareMeals() {
        // Until this runs the catalogue is empty and pickMeals returns an empty list.
        catalogue = groupMealsByCategory(this, 0)
    }

    /**
     * One meal for each of the first count slots of the day, picked at random from its type.
     */
    fun pickMeals(count: Int = 4): List<MealEntity> =
        listOf("Breakfast", "Lunch", "Snack", "Dinner", "PostWorkout").take(count).mapNotNull { catalogue[it]?.randomOrNull() }

    companion object {
        /**
         * The meal catalogue by type.
         */
        @JvmStatic
        suspend fun groupMealsByCategory(repository: MealPlanRepository, mask: Int): Map<String, List<MealEntity>> =
            repository.mealDao.loadMealsByIds().groupBy { it.type }

        /**
         * A fresh pick of one meal per slot.
         */
        @JvmStatic
        suspend fun getMealPlan(repository: MealPlanRepository): List<MealEntity> {
            // Refills the catalogue on each call, so the pick sees meals added since the last one.
            repository.prepareMeals()
            return repository.pickMeals()
        }
    }
}
