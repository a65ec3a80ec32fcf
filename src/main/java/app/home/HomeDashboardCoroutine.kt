package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.meal.section.UiUpdateContinuation
import com.application.ui.home.HomeDashboardFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private suspend fun HomeDashboardFragment.observeHomeState() {
    // A newer state cancels an unfinished updateUi.
    viewModel.uiState.collectLatest { updateUi(it) }
}

/** Collects the home state while the view's lifecycle is active; does nothing once it is destroyed. */
internal suspend fun HomeDashboardFragment.observeLifecycle() {
    // Collection is cancelled on stop and restarted on each start.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeHomeState() }
}

/** The dashboard's state render, UiUpdateContinuation kind 2. */
@Suppress("UNCHECKED_CAST")
private suspend fun HomeDashboardFragment.updateUi(state: HomeUiState) =
    (UiUpdateContinuation(this, null, 2) as suspend (Any?) -> Unit).invoke(state)

/**
 * The dashboard's view coroutine: kind 1 collects the home state while the view is started.
 */
class HomeDashboardCoroutine(private val fragment: HomeDashboardFragment, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observeLifecycle()
}
