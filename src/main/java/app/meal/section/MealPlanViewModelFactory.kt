/*
 * Builds MealPlanViewModel instances from the three data holders it holds.
 */
package app.meal.section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.food.DelegatingHolder
import app.data.food.MealEntryDao
import app.data.food.TaggedHolder

class MealPlanViewModelFactory(
    val mealEntryDao: MealEntryDao,
    val mealDao: DelegatingHolder,
    val dailyPlanDao: TaggedHolder
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself gets a
        // MealPlanViewModel; any unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MealPlanViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MealPlanViewModel(mealEntryDao, mealDao, dailyPlanDao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
