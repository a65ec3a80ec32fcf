package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.application.ui.home.HomeDashboardFragment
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
