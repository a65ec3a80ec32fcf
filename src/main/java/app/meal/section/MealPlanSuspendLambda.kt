/*
 * Gathers suspend helpers for the meal plan, shopping list, goals, back handling, table
 * observation and flow sharing, and can itself run as a suspend lambda on a CoroutineScope. The
 * secondary constructor stores a category hint, view model, name and amount so that invoke can
 * pass them to addShoppingItem. The other methods take what they need as parameters and share no
 * state, except that shareUpstream hands each sharing command to observeFlow. observeTables raises
 * per-table observer counts under the tracker's lock before collecting and lowers them when
 * collection ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.meal.section

import androidx.activity.BackEventCompat
import com.application.ui.meals.MealPlanGeneratorFragment
import app.back.BackCallback
import app.back.BackInstance
import app.data.food.queryContext
import app.entity.GoalEntity
import app.entity.MealEntryEntity
import app.entity.ShoppingItemEntity
import app.goals.GoalChange
import app.shopping.ui.CategoryNames
import app.shopping.ui.ShoppingListViewModel
import app.sync.SyncTask
import app.tracking.TableChangeCollector
import app.tracking.TableTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale

class MealPlanSuspendLambda() : suspend (CoroutineScope) -> Unit {
    private var categoryHint: String = ""
    /**
     * Set only by the secondary constructor, which invoke depends on.
     */
    private var viewModel: ShoppingListViewModel? = null
    private var name: String = ""
    private var amount: String = ""

    /**
     * The add-item sheet's save: the item goes in with its category, name and amount.
     */
    constructor(categoryHint: String, viewModel: ShoppingListViewModel, name: String, amount: String, completion: Any?) : this() {
        this.categoryHint = categoryHint
        this.viewModel = viewModel
        this.name = name
        this.amount = amount
    }

    /**
     * Runs the stored add-item request; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = addShoppingItem(categoryHint, viewModel!!, name, amount)

    suspend fun collectOnCoroutine(
        callback: BackCallback,
        onBack: suspend (Flow<BackEventCompat>) -> Unit,
        instance: BackInstance
    ) {
        // A disabled callback returns before the channel is touched, so onBack is never called.
        if (!callback.isEnabled) {
            return
        }

        var collected = false
        // The flag flips only when the consumed flow completes, whether it was collected to the
        // end or ended by an exception or cancellation.
        onBack(instance.channel.consumeAsFlow().onCompletion { collected = true })
        // If onBack returned without collecting the flow, this throws IllegalStateException.
        check(collected) { "You must collect the progress flow" }
    }

    suspend fun regenerateDay(
        repository: MealPlanRepository,
        date: String,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val mealEntryDao = repository.mealEntryDao
        // Any exception from the delete, the generation steps, the insert or onSuccess itself goes
        // to onFailure instead of being thrown.
        runCatching {
            // The date's existing entries are removed first, so the inserted set replaces them.
            mealEntryDao.deleteByDate(date)
            repository.prepareMeals()
            val generatedMeals = repository.pickMeals(4)
            // Each picked meal becomes an uneaten entry for the date with id 0 and the meal's own
            // type.
            val entries = generatedMeals.map { meal ->
                MealEntryEntity(
                    id = 0,
                    date = date,
                    type = meal.type,
                    mealId = meal.id,
                    eaten = false
                )
            }
            mealEntryDao.insertAll(entries)
            onSuccess()
        }.onFailure(onFailure)
    }

    suspend fun replaceMealsOfType(
        mealIds: ArrayList<Int>,
        repository: MealPlanViewModel,
        type: String,
        date: String
    ) {
        // Both early returns skip the DAO write; only loaded meals of the requested type are
        // inserted, e.g. ids [3, 5] where only meal 5 matches give one entry.
        if (mealIds.isEmpty()) {
            return
        }
        val alternatives = repository.mealDao.loadByIds(mealIds)
            .filter { meal -> meal.type == type }
        if (alternatives.isEmpty()) {
            return
        }
        val entries = alternatives.map { meal ->
            MealEntryEntity(
                id = 0,
                date = date,
                type = type,
                mealId = meal.id,
                eaten = false
            )
        }
        repository.mealEntryDao.insertAll(entries)
    }

    suspend fun applyGoal(
        fragment: MealPlanGeneratorFragment,
        currentWeight: Float?,
        mealsPerDay: Int?,
        goalChange: GoalChange?
    ) {
        val existing = fragment.goalQueries.getGoal()
        // With no stored goal a new one with id 1 is written, defaulting to weight 0, 3 meals per
        // day and the label "Maintain".
        if (existing == null) {
            fragment.goalQueries.insertMeal(
                GoalEntity(
                    1,
                    currentWeight ?: 0f,
                    0f,
                    0f,
                    0,
                    0,
                    mealsPerDay ?: 3,
                    goalChange?.label ?: "Maintain"
                )
            )
            return
        }

        // Each null argument keeps the stored value, so passing only mealsPerDay = 4 changes just
        // that field.
        val updated = existing.copy(
            currentWeight = currentWeight ?: existing.currentWeight,
            mealsPerDay = mealsPerDay ?: existing.mealsPerDay,
            goalType = goalChange?.label ?: existing.goalType
        )
        // The equality check skips the write when no field changed.
        if (updated != existing) {
            fragment.goalQueries.insertMeal(updated)
        }
    }

    suspend fun runExclusively(mutex: Mutex, task: SyncTask) {
        // Holding the mutex across coroutineScope makes the next caller wait until task.run and
        // any children of that scope have finished.
        mutex.withLock {
            coroutineScope {
                task.run()
            }
        }
    }

    suspend fun addShoppingItem(
        categoryHint: String,
        viewModel: ShoppingListViewModel,
        name: String,
        amount: String
    ) {
        // Matching ignores case and surrounding spaces: " fruit " matches an entry "Fruit" if the
        // list has one; with no match the item goes under "Others".
        val normalized = categoryHint.trim().lowercase(Locale.ROOT)
        val category = CategoryNames.categories
            .firstOrNull { it.lowercase(Locale.ROOT) == normalized }
            ?: "Others"
        // New items get id 0, trimmed name and amount, and the flag false.
        val entity = ShoppingItemEntity(
            0,
            name.trim(),
            amount.trim(),
            category,
            false
        )
        viewModel.repository.insert(entity)
    }

    suspend fun observeTables(
        collector: FlowCollector<Set<String>>,
        tracker: TableTracker,
        tableIds: IntArray,
        tableNames: Array<String>
    ): Nothing {
        val states = tracker.tableStates
        // A table getting its first observer means the triggers have to be synced.
        var needsSync = false
        states.lock.lock()
        try {
            for (tableId in tableIds) {
                // Post-increment returns the old count, so a move from 0 to 1 marks the table as
                // newly observed and forces a trigger sync.
                if (states.counters[tableId]++ == 0L) {
                    states.needsSync = true
                    needsSync = true
                }
            }
        } finally {
            states.lock.unlock()
        }
        // The sync runs after the lock is released, on the database's query context.
        if (needsSync) {
            withContext(queryContext(tracker.database, false)) {
                tracker.syncTriggers()
            }
        }
        try {
            // This collect never returns normally, hence the Nothing return type; it ends only
            // through cancellation or an exception, which reaches the finally block.
            tracker.invalidated.collect(TableChangeCollector(collector, tableNames, tableIds))
        } finally {
            states.lock.lock()
            try {
                for (tableId in tableIds) {
                    // A drop from 1 to 0 means the last observer left; only the flag is set, no
                    // sync runs here.
                    if (states.counters[tableId]-- == 1L) {
                        states.needsSync = true
                    }
                }
            } finally {
                states.lock.unlock()
            }
        }
    }

    suspend fun <T> observeFlow(
        command: SharingCommand,
        upstream: Flow<T>,
        shared: MutableSharedFlow<T>,
        initialValue: T
    ) {
        when (command) {
            // START pipes upstream into the shared flow until collectLatest cancels it for the
            // next command, which is how STOP halts collection.
            SharingCommand.START -> upstream.collect(shared)
            SharingCommand.STOP -> Unit
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                // A null initial value clears the replay cache; otherwise the initial value is
                // emitted so subscribers see it again.
                if (initialValue == null) {
                    shared.resetReplayCache()
                } else {
                    shared.tryEmit(initialValue)
                }
            }
        }
    }

    suspend fun <T> shareUpstream(
        started: SharingStarted,
        upstream: Flow<T>,
        shared: MutableSharedFlow<T>,
        initialValue: T
    ) {
        // Eagerly and Lazily are matched by identity and never stop collecting; other strategies
        // turn subscription counts into commands, with repeats dropped so a START does not restart
        // a running collection.
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            started === SharingStarted.Lazily -> {
                // Wait for the first subscriber before collecting.
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command ->
                    observeFlow(command, upstream, shared, initialValue)
                }
        }
    }
}
