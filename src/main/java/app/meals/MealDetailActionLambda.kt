/*
 * A suspending lambda over a scope that ignores the scope and waits for markEaten on its meal id.
 */
package app.meals

import kotlinx.coroutines.CoroutineScope

/**
 * A meal detail's eat action: the item with that meal id, or with -1 the whole meal, is marked eaten.
 */
class MealDetailActionLambda(private val viewModel: MealDetailViewModel, private val mealId: Int, private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.markEaten(mealId)
}
