/*
 * Exposes the home state for one query value, which is passed as the date to both date-based
 * observers. Until updateQuery is first called, uiState holds the empty initial state. Each new
 * query cancels the previous combination through flatMapLatest and rebuilds the state whenever
 * goal, plan or meals change; combine waits for all three to emit once. Upstream collection stops
 * 5 seconds after the last subscriber leaves.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.food.DelegatingHolder
import app.data.food.MealEntryDao
import app.data.food.MealQueries
import app.data.food.TaggedHolder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

class HomeViewModel(
    internal val goalDao: MealQueries,
    internal val dailyPlanDao: TaggedHolder,
    internal val mealEntryDao: MealEntryDao,
    mealDao: DelegatingHolder, // not used
) : ViewModel() {

    /**
     * Null means no query yet, which filterNotNull uses to hold back any database subscription.
     */
    private val mutableState = MutableStateFlow<String?>(null)

    /**
     * Setting the same string again emits nothing, since a StateFlow skips equal values.
     */
    fun updateQuery(q: String) {
        mutableState.value = q
    }

    // --- state exposed to the UI ---
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<HomeUiState> =
        mutableState
            .filterNotNull()
            .flatMapLatest { query ->
                combine(
                    goalDao.observeGoal(),
                    dailyPlanDao.observeByDate(query),
                    mealEntryDao.observeByDate(query)
                ) { goal, plan, meals ->
                    HomeStateBuilder().buildState(goal, plan, meals)
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                HomeUiState(
                    goalTitle = "",
                    targetRange = "",
                    consumed = 0,
                    target = 0,
                    protein = 0 to 0,
                    fat = 0 to 0,
                    carbs = 0 to 0,
                    mealCards = emptyList()
                )
            )
}
