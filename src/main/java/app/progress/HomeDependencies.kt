/*
 * Combines three Room flows (the goal, the weight log and the calories eaten per day) into one
 * ProgressUi; an emission from any of them rebuilds the state.
 */
package app.progress

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.data.food.DataAccess
import app.home.HomeStateBuilder
import com.application.App
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The progress screen's view model: the weight log, the goal and the calories eaten per day over the last
 * 30 days, made into one ProgressUi.
 */
class HomeDependencies(app: Application) : AndroidViewModel(app) {
    /**
     * Casts the Application to App; any other Application class throws ClassCastException.
     */
    private val database = (app as App).database

    /**
     * Kept as a field so the weight flow below and other readers share one DAO.
     */
    val dataAccess: DataAccess = database.goalDao()

    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * Holds null until all three flows have emitted once, and sharing stops 5 seconds after the
     * last subscriber leaves. The start date is computed once at construction: today minus 29
     * days, so the window covers 30 days counting today.
     */
    val uiState: StateFlow<ProgressUi?> =
        combine(
            database.dailyPlanDao().observeGoal(),
            dataAccess.observeWeights(),
            database.shoppingItemDao().observeConsumedSince(LocalDate.now().minusDays(29).format(dateFormatter))
        ) { goal, logs, consumed ->
            HomeStateBuilder().buildProgress(this, goal, logs, consumed)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
