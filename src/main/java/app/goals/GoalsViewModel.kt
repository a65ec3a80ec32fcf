package app.goals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import app.coroutines.MultiTaskContinuation
import app.data.food.MealQueries

class GoalsViewModel(
    internal val goalDao: MealQueries               // DAO injected
) : ViewModel() {

    /**
     * Holds the editable state. uiStateFlow is a separate stream that stays null until the
     * database emits.
     */
    val uiState = MutableStateFlow(GoalsUiState(goalType = GoalChange.LOSS))

    // Observe the saved goal in the database
    val uiStateFlow =
        goalDao.observeGoals()
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                null
            )

    /**
     * Writing uiState.value from the IO dispatcher is fine because StateFlow accepts updates from
     * any thread.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Load the saved goal, if any
            GoalsLoader(0, this@GoalsViewModel).run()
        }
    }

    /* -----------------------------------------------------------
       Local calculation logic
       -----------------------------------------------------------*/
    fun withComputedTargets(state: GoalsUiState): GoalsUiState {
        /* ---------- basic sanity defaults ---------- */
        val w = state.weight ?: 70f                       // kg

        // Basic maintenance estimate: 30 kcal/kg
        val maintenance = (w * 30).roundToInt()

        // ±Δkg/week  * 7700 kcal/kg ÷ 7 days
        val weeklyKg = goalSign(state.goalType) * abs(state.weeklyGoalKg ?: when (state.goalType) {
            GoalChange.LOSS     -> -0.5f
            GoalChange.GAIN     ->  0.3f
            GoalChange.MAINTAIN ->  0.0f
        })
        // Example: a 70 kg default gives 2100 maintenance; LOSS -0.5 kg gives -550, so the target
        // is 1550. GAIN 0.3 gives +330.
        val adjustPerDay = ((weeklyKg * 7700) / 7).roundToInt()

        val dailyTarget   = maintenance + adjustPerDay
        // Targets never go below 1200. For example, 50 kg with LOSS gives 1500 - 550 = 950, which
        // is raised to 1200.
        val safeTarget    = dailyTarget.coerceAtLeast(1200)

        return state.copy(
            maintenance = maintenance,
            dailyTarget = safeTarget
        )
    }

    /* -----------------------------------------------------------
       Persist state
       -----------------------------------------------------------*/
    fun saveGoal(state: GoalsUiState) {
        // Each call starts its own IO job, so close saves can finish in any order.
        viewModelScope.launch(Dispatchers.IO) {
            MultiTaskContinuation(state, this@GoalsViewModel, 4).invoke(null)
        }
    }

    // The typed rate is a size: a gain adds it, a loss takes it away, maintaining uses none.
    private fun goalSign(goalType: GoalChange): Float = when (goalType) {
        GoalChange.GAIN -> 1f
        GoalChange.LOSS -> -1f
        GoalChange.MAINTAIN -> 0f
    }
}
