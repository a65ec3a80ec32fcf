/*
 * A suspend function object that, when invoked in a coroutine scope, unchecks every item through
 * the shopping view model's repository.
 */
package app.shopping.ui

import kotlinx.coroutines.CoroutineScope

/**
 * The list's header action: kind 0 clears every check.
 */
class SaveItemContinuation(private val viewModel: ShoppingListViewModel, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.uncheckAll()
    }
}
