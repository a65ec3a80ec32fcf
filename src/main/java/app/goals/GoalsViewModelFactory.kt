/*
 * Creates GoalsViewModel instances over a MealQueries DAO for the ViewModel provider.
 */
package app.goals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.food.MealQueries

class GoalsViewModelFactory private constructor(
    private val kind: Int,
    private val dao: Any
) : ViewModelProvider.Factory {

    constructor(goalDao: MealQueries) : this(0, goalDao)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> {
                // isAssignableFrom also accepts a supertype such as ViewModel; any other class, or
                // a kind other than 0, throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(GoalsViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return GoalsViewModel(dao as MealQueries) as T
                }
                throw IllegalArgumentException("Unknown ViewModel")
            }
            else -> throw IllegalArgumentException("Unknown ViewModel")
        }
    }
}
