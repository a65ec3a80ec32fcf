/*
 * Builds one of two view models from the same pair of DAOs for ViewModelProvider. Which one
 * depends on the argument order of the public constructor used, which fixes the private kind.
 * create checks the requested class against that kind before constructing.
 */
package app.meal.section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.food.DelegatingHolder
import app.data.food.MealEntryDao
import app.meals.MealDetailViewModel

class DaoViewModelFactory private constructor(
    private val kind: Int,
    private val mealDao: DelegatingHolder,
    private val entryDao: MealEntryDao,
) : ViewModelProvider.Factory {
    /**
     * Holder first gives kind 1, which builds MealDetailViewModel; the mirrored constructor below
     * gives kind 0, which builds MealPlanRepository.
     */
    constructor(mealDao: DelegatingHolder, mealEntryDao: MealEntryDao) : this(1, mealDao, mealEntryDao)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val expected = when (kind) {
            0 -> MealPlanRepository::class.java
            else -> MealDetailViewModel::class.java
        }
        // isAssignableFrom passes when the requested class is the expected class or one of its
        // supertypes; any other request throws IllegalArgumentException before anything is built.
        require(modelClass.isAssignableFrom(expected)) {
            if (kind == 0) "Unknown ViewModel class" else "Unknown VM"
        }
        return when (kind) {
            // Each product receives the DAOs in its own constructor order.
            0 -> MealPlanRepository(entryDao, mealDao)
            else -> MealDetailViewModel(mealDao, entryDao)
        } as T
    }

    constructor(entryDao: MealEntryDao, mealDao: DelegatingHolder) : this(0, mealDao, entryDao)
}
