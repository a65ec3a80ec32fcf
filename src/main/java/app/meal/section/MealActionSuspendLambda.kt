/*
 * Runs one of three actions chosen by kind, using value as an id or a total. Kind 0 runs a
 * MealQuery on the meal plan's database. Kind 1 deletes an entry under the meal detail's label and
 * then refreshes that model. Every other kind regenerates a meal plan with value as the total.
 * invoke ignores its scope and calls run.
 */
package app.meal.section

import app.data.food.MealQuery
import app.data.food.ViewFinder
import app.data.food.MealEntryDelete
import app.meals.MealDetailViewModel
import com.application.ui.meals.MealPlanGeneratorFragment
import kotlinx.coroutines.CoroutineScope

class MealActionSuspendLambda(
    private val kind: Int,
    private val value: Int,
    private val target: Any
) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes the same fields with the target first and the kind last.
     */
    constructor(target: Any, value: Int, completion: Any?, kind: Int) : this(kind, value, target)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                ViewFinder.execute(
                    MealQuery(value, 1),
                    (target as MealPlanViewModel).mealEntryDao.database,
                    false,
                    true
                )
            }
            1 -> {
                ViewFinder.execute(
                    MealEntryDelete((target as MealDetailViewModel).label, value),
                    target.dao.database,
                    false,
                    true
                )
                // Called only after execute has returned.
                target.refresh()
            }
            else -> {
                // Only the total is passed; the other parameters keep their defaults
                (target as MealPlanGeneratorFragment).regenerate(total = value)
            }
        }
    }
}
