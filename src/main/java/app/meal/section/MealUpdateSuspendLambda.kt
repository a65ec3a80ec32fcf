/*
 * Writes a checked or eaten flag for one id through EatenCheckedUpdate, with kind choosing the
 * store. Kind 0 passes 0 and uses the meal plan's entry database. Any other kind passes 1 and uses
 * the shopping repository's database. A model of the wrong type fails its cast.
 */
package app.meal.section

import androidx.lifecycle.ViewModel
import app.data.food.EatenCheckedUpdate
import app.data.food.ViewFinder
import app.shopping.ui.ShoppingListViewModel

class MealUpdateSuspendLambda(
    private val kind: Int,
    private val value: Int,
    private val flag: Boolean,
    private val model: ViewModel
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                ViewFinder.execute(
                    EatenCheckedUpdate(value, 0, flag),
                    (model as MealPlanViewModel).mealEntryDao.database,
                    false,
                    true
                )
            }
            else -> {
                ViewFinder.execute(
                    EatenCheckedUpdate(value, 1, flag),
                    (model as ShoppingListViewModel).repository.database,
                    false,
                    true
                )
            }
        }
    }
}
