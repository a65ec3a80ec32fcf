/*
 * Suspending loaders that connect each screen to the stream it observes. Most collect a flow with
 * collectLatest through a UiUpdateContinuation whose kind selects the screen's update, so a new
 * emission cancels an update still running. The privacy screen uses plain collect with
 * PrivacyLauncherCollector, so every event is handled in full. The flow-collecting loaders suspend
 * until their flow ends or the caller is cancelled, and ScreenLoadCoroutine wraps the meal detail
 * loader as a coroutine block.
 */
package app.meal.section

import app.coroutines.PrivacyLauncherCollector
import app.data.food.DaoQueryFunction
import app.data.food.ViewFinder
import app.progress.HomeDependencies
import com.application.ui.day.DayDetailsFragment
import com.application.ui.goals.GoalsFragment
import com.application.ui.meals.MealDetailFragment
import com.application.ui.meals.MealPlanGeneratorFragment
import com.application.ui.privacy.PrivacyLauncherActivity
import com.application.ui.shopping.ShoppingListFragment
import com.zaltanex.ZaltaNex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * The continuation kinds used here are 0, 1, 3, 4 and 6, one per screen, each with the fragment as
 * receiver and a null completion.
 */
suspend fun loadDay(fragment: DayDetailsFragment): Unit =
    fragment.viewModel.events.collectLatest(UiUpdateContinuation(fragment, null, 0))

suspend fun loadGoals(fragment: GoalsFragment): Unit =
    fragment.viewModel.uiState.collectLatest(UiUpdateContinuation(fragment, null, 1))

/**
 * Reading viewModelLazy.value creates the view model on first access if it does not exist yet.
 */
suspend fun loadMeal(fragment: MealDetailFragment): Unit =
    fragment.viewModelLazy.value.events.collectLatest(
        UiUpdateContinuation(fragment, null, 3),
    )

/**
 * The plan screen follows the goals from its lazily created query object rather than from a view
 * model's state.
 */
suspend fun loadPlan(fragment: MealPlanGeneratorFragment): Unit =
    fragment.mealQueries.value.observeGoals().collectLatest(
        UiUpdateContinuation(fragment, null, 4),
    )

suspend fun observePrivacy(activity: PrivacyLauncherActivity): Unit =
    ZaltaNex.events.collect(PrivacyLauncherCollector(activity, 2))

suspend fun loadHome(dependencies: HomeDependencies) {
    // Runs DaoQueryFunction(9) against the home database with the flags false and true; any result
    // is discarded.
    ViewFinder.runOnDatabase(
        DaoQueryFunction(9),
        dependencies.dataAccess.database,
        false,
        true,
    )
}

suspend fun loadShopping(fragment: ShoppingListFragment): Unit =
    fragment.viewModel.state.collectLatest(UiUpdateContinuation(fragment, null, 6))

suspend fun runTransaction(runner: t0.I_2) {
    runner.e()
}

/**
 * Returns whatever the loader's W() yields, unchanged.
 */
suspend fun loadAll(loader: v2.n_2): Any? = loader.W()

/**
 * The screens' update lambdas are compiled suspend lambdas; they are collected as the suspend functions they are.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Flow<T>.collectLatest(action: UiUpdateContinuation) = collectLatest(action as suspend (T) -> Unit)

/**
 * A screen's loading coroutine: kind 2 keeps the meal detail current.
 */
class ScreenLoadCoroutine(private val fragment: Any, private val completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    // The scope argument is ignored; collection runs in the calling coroutine until the meal
    // events flow ends or is cancelled.
    override suspend fun invoke(scope: CoroutineScope) = loadMeal(fragment as MealDetailFragment)
}
