/*
 * Runs one suspending step picked by the integer caller code: each code casts the stored part and
 * scope to the types that step needs and calls it, covering window-layout observation, privacy
 * acceptance, meal summaries, goal saving, shopping-list checks, table sync and flow relaying.
 * Part and scope are set when the object is built, while the item passed to invoke carries
 * per-call data such as an emitted entry list or a downstream collector. A code paired with the
 * wrong types fails at its cast. Most branches return Unit, but codes 14 and 15 return the
 * lambda's result.
 */
package app.coroutines

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.s_2
import app.entity.GoalEntity
import app.entity.MealEntryEntity
import app.flow.OperatorFlow
import app.flow.ProducingFlow
import app.goals.GoalChange
import app.goals.GoalsUiState
import app.goals.GoalsViewModel
import app.meal.section.MealCategorySummary
import app.meal.section.MealPlanRepository
import app.meal.section.MealSectionSuspendLambda
import app.progress.ProgressStateCollector
import app.room.TableTracker
import app.shopping.LambdaFlow
import app.shopping.ui.ShoppingListViewModel
import app.window.WindowLayoutProducer
import com.application.R
import com.application.data.database.AppDatabase
import com.application.ui.meals.MealPlanGeneratorFragment
import com.application.ui.progress.ProgressFragment
import com.zaltanex.ZaltaNex
import com.zaltanex.ZaltaNexConfig
import com.zaltanex.ZaltaNexEvent
import com.zaltanex.ZaltaNexEventType
import com.zaltanex.ZaltaNexState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

class MultiTaskContinuation(
    var part: Any?,
    val scope: Any?,
    val caller: Int
) {
    /**
     * Suits codes that read only scope and item, such as 2, 8, 10, 11, 16, 17, 18 and the else
     * branch; part stays null, so any code that casts part fails.
     */
    constructor(scope: Any?, caller: Int) : this(null, scope, caller)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(item: Any?): Any? {
        // Code 12 has no branch of its own, so it and any unknown code reach the else branch,
        // where scope must be a FlowCollector that receives item.
        when (caller) {
            0 -> observeWindowLayout(part as WindowLayoutState, scope as Activity)
            1 -> acceptPrivacy(part as Context, scope as ZaltaNexConfig)
            2 -> loadMealSummaries(scope as MealPlanRepository, item as List<MealEntryEntity>)
            3 -> loadMealEntries(part as MealPlanRepository, scope as String)
            4 -> saveGoal(part as GoalsUiState, scope as GoalsViewModel)
            5 -> (part as MealPlanGeneratorFragment).regeneratePlan(weight = scope as Float)
            6 -> (part as MealPlanGeneratorFragment).regeneratePlan(goalChange = scope as GoalChange)
            7 -> runWhenActive(part as s_2, scope as MealSectionSuspendLambda)
            // The lambda gets the CoroutineScope passed as item as its receiver.
            8 -> (scope as suspend (CoroutineScope) -> Any?).invoke(item as CoroutineScope)
            9 -> updateCharts(part as ProgressFragment, scope as Ref.BooleanRef)
            10 -> inspectShoppingItems(scope as ShoppingListViewModel)
            11 -> reseedShoppingItems(scope as ShoppingListViewModel)
            13 -> syncTables(part as TableTracker, scope as () -> Unit)
            14 -> return (part as suspend (Any?) -> Any?).invoke(scope)
            // Reads the ObjectRef's element when invoke runs, not when this object was built, so
            // later writes to the ref are seen.
            15 -> return (part as suspend (Any?) -> Any?).invoke((scope as Ref.ObjectRef<*>).element)
            16 -> relaySharedFlow(scope as SharedFlow<Any?>, item as FlowCollector<Any?>)
            17 -> (scope as ProducingFlow).produceInto(item)
            18 -> (scope as OperatorFlow).collectUpstream(item as FlowCollector<Any?>)
            else -> (scope as FlowCollector<Any?>).emit(item)
        }
        return Unit
    }

    private suspend fun observeWindowLayout(
        state: WindowLayoutState,
        activity: Activity
    ) {
        // Wraps the layout producer in two flow layers, drops consecutive equal values, and hands
        // each distinct value to the collector; this call suspends for as long as collection runs.
        LayoutFeatureFlow(LambdaFlow(WindowLayoutProducer(state.tracker, activity, null)), state, 0)
            .distinctUntilChanged()
            .collect(LayoutFeatureCollector(state, 0))
    }

    /**
     * Persists the acceptance flag before changing in-memory state, then emits the privacy event
     * before the initialization event, so listeners see them in that order.
     */
    private suspend fun acceptPrivacy(ctx: Context, config: ZaltaNexConfig) {
        ctx.getSharedPreferences(
            "privacy_plugin_prefs",
            Context.MODE_PRIVATE
        ).edit {
            putBoolean(config.privacyAcceptedParam, true)
        }
        ZaltaNex.privacyAccepted = true
        ZaltaNex.setState(ZaltaNexState.READY)
        ZaltaNex.emitEvent(
            ZaltaNexEvent(ZaltaNexEventType.PRIVACY_POLICY_ACCEPTED)
        )
        ZaltaNex.emitEvent(
            ZaltaNexEvent(ZaltaNexEventType.INITIALIZATION_COMPLETED)
        )
    }

    private suspend fun loadMealSummaries(repo: MealPlanRepository, entries: List<MealEntryEntity>) {
        // An empty entry list publishes an empty summary list at once and skips the DAO lookup.
        if (entries.isEmpty()) {
            repo.flow.value = emptyList()
            return
        }
        val mealIds = entries.map { it.mealId }.distinct()
        val meals = if (mealIds.isNotEmpty()) repo.mealDao.getMealsByIds(mealIds) else emptyList()
        val mealsById = meals.associateBy { it.id }
        val entriesByType = entries.groupBy { it.type }
        // The fixed list sets display order and drops any type outside it; a listed type with no
        // rows is left out. Example: two Lunch rows, one eaten with a 500 kcal meal and one whose
        // meal is missing, give kcal 500, itemCount 2, eatenCount 1.
        val summaries = listOf("Breakfast", "Snack", "Lunch", "Dinner", "PostWorkout").mapNotNull { type ->
            val rows = entriesByType[type] ?: return@mapNotNull null
            MealCategorySummary(
                type = type,
                label = when (type) {
                    "PostWorkout" -> "Post-Workout"
                    else -> type
                },
                kcal = rows.sumOf { row -> mealsById[row.mealId]?.calories ?: 0 },
                itemCount = rows.size,
                eatenCount = rows.count { it.eaten },
                iconRes = when (type) {
                    "Breakfast" -> R.drawable.ic_meal_breakfast
                    "Lunch" -> R.drawable.ic_meal_lunch
                    "Dinner" -> R.drawable.ic_meal_dinner
                    "Snack" -> R.drawable.ic_meal_snack
                    "PostWorkout" -> R.drawable.ic_meal_post_workout
                    else -> R.drawable.ic_placeholder_meal
                }
            )
        }
        repo.flow.value = summaries
    }

    /**
     * collectLatest cancels a summary build still running when a newer entry list arrives for the
     * date, so only the latest list is published.
     */
    private suspend fun loadMealEntries(repo: MealPlanRepository, date: String) {
        repo.mealEntryDao.getEntriesForDate(date).collectLatest { entries ->
            loadMealSummaries(repo, entries)
        }
    }

    private suspend fun saveGoal(state: GoalsUiState, vm: GoalsViewModel) {
        // Always uses id 1, and a null weight, target, weekly goal or timeframe is stored as zero.
        vm.goalDao.insert(
            GoalEntity(
                id = 1,
                currentWeight = state.weight ?: 0f,
                targetWeight = state.targetWeight ?: 0f,
                weeklyGoal = state.weeklyGoalKg ?: 0f,
                timeframeWeeks = state.timeframeWeeks ?: 0,
                dailyCalories = state.dailyTarget,
                mealsPerDay = state.mealsPerDay,
                goalType = state.goalType.label
            )
        )
    }

    private suspend fun runWhenActive(owner: s_2, block: MealSectionSuspendLambda) {
        // Main.immediate runs the block at once when already on the main thread instead of
        // re-dispatching it.
        withContext(Dispatchers.Main.immediate, MealSectionSuspendLambda(owner.b, block, null, 3))
    }

    private suspend fun updateCharts(fragment: ProgressFragment, flag: Ref.BooleanRef) {
        // A new UI state cancels a chart update still in progress; the same BooleanRef is handed
        // to the collector for every emission.
        fragment.viewModel.uiState.collectLatest(ProgressStateCollector(fragment, flag, null))
    }

    private suspend fun inspectShoppingItems(vm: ShoppingListViewModel) {
        val dao = vm.shoppingDao
        val items = dao.getAllItems()
        dao.getCategoryCounts()
        items.map { it.name.trim().lowercase() }.toSet()
        items.map { it.category.trim() }.toSet()
    }

    /**
     * Three checks run in order: an empty table, one name over three or more categories, then an
     * expected category with no rows. The first check that holds deletes everything, inserts the
     * defaults and reloads with a tag naming the cause. Deleting before inserting keeps defaults
     * from doubling.
     */
    private suspend fun reseedShoppingItems(vm: ShoppingListViewModel) {
        val defaults = vm.defaultItems
        val dao = vm.shoppingDao
        val items = dao.getAllItems()
        if (items.isEmpty()) {
            dao.deleteAll()
            dao.insertAll(defaults)
            vm.loadItems(" [after reseed empty]")
            return
        }
        val names = items.map { it.name.trim().lowercase() }.toSet()
        val categories = items.map { it.category.trim() }.toSet()
        // One shared name spread over several categories means the stored list is broken
        if (names.size == 1 && categories.size >= 3) {
            dao.deleteAll()
            dao.insertAll(defaults)
            vm.loadItems(" [after reseed same-name]")
            return
        }
        val expectedCategories = setOf(
            "Meat & Fish", "Vegetables & Fruits",
            "Grains & Carbs", "Oils & Condiments", "Dairy & Eggs", "Others"
        )
        // Keys are trimmed to match the expected names; if two rows trim to the same category,
        // associate keeps the later count.
        val countByCategory = dao.getCategoryCounts().associate { it.category.trim() to it.count }
        // Reseed when any expected category has no items
        val hasEmptyCategory = expectedCategories.any { (countByCategory[it] ?: 0) == 0 }
        if (!hasEmptyCategory) {
            vm.loadItems(" [no reseed]")
            return
        }
        dao.deleteAll()
        dao.insertAll(defaults)
        vm.loadItems(" [after reseed bad-dist]")
    }

    private suspend fun syncTables(tracker: TableTracker, onComplete: () -> Unit) {
        try {
            // The finally block runs onComplete even when the check throws or the coroutine is
            // cancelled.
            tracker.checkInvalidatedTables()
        } finally {
            onComplete()
        }
    }

    /**
     * Collecting a SharedFlow never completes normally, hence the Nothing return; the call ends
     * only through cancellation or an exception.
     */
    private suspend fun relaySharedFlow(source: SharedFlow<Any?>, collector: FlowCollector<Any?>): Nothing {
        val flag = Ref.BooleanRef()
        source.collect(FlagCollector(flag, collector, 6))
    }
}
