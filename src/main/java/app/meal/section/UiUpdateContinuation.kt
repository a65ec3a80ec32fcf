/*
 * Runs one of several screen-refresh or coroutine-helper bodies from a single suspend lambda
 * class, chosen by the integer kind. A call to invoke passes a value and a continuation; create
 * builds a fresh instance holding that value, and invokeSuspend then runs on it at once. Each
 * branch first rethrows a failed Result, then casts receiver and value to the types that branch
 * expects. Kinds 0 to 4 and 6 copy a state object into a fragment's binding and list adapter, kind
 * 5 ties a lifecycle scope to its lifecycle, and kinds 7 and 8 run a caller-supplied block and
 * return its result. If the receiver or value does not match the kind, the cast throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.meal.section

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.room.coroutines.RawConnectionAccessor
import app.entity.GoalEntity
import app.goals.GoalChange
import app.home.HomeUiState
import app.meals.MealDetailUi
import app.shopping.ui.ShoppingListUiState
import com.application.ui.day.DayDetailsFragment
import com.application.ui.goals.GoalsFragment
import com.application.ui.home.HomeDashboardFragment
import com.application.ui.meals.MealDetailFragment
import com.application.ui.meals.MealPlanGeneratorFragment
import com.application.ui.shopping.ShoppingListFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Suspend lambda shared by several screens; [kind] selects the body that runs.
 * kind: 0=DayDetails 1=Goals 2=HomeDashboard 3=MealDetail 4=MealPlanGenerator
 * 5=lifecycle scope registration 6=ShoppingList 7=uninterruptible blocking run 8=raw connection access
 */
class UiUpdateContinuation(
    @JvmField val receiver: Any,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Set by create to the first argument passed to invoke. It is the state, entity, scope or
     * connection accessor that the chosen branch casts and reads, so it is null until create has
     * run.
     */
    @JvmField var value: Any? = null

    /**
     * A block taking one argument gets kind 8, which falls into the else branch of create and
     * invokeSuspend and is called with the raw connection.
     */
    constructor(block: (Any?) -> Any?, completion: Continuation<Any?>?) : this(block, completion, 8)

    /**
     * A block taking two arguments gets kind 7, the branch that launches the block and then waits
     * on a deferred until it completes.
     */
    constructor(block: (Any?, Any?) -> Any?, completion: Continuation<Any?>?) : this(block, completion, 7)

    /**
     * Builds a fresh instance with the same receiver and kind, so the instance that was invoked is
     * never mutated. The receiver is cast back to a block type for kinds 7 and 8 so that the
     * matching secondary constructor can restore the kind.
     */
    override fun create(result: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = when (kind) {
            in 0..6 -> UiUpdateContinuation(receiver, completion as Continuation<Any?>, kind)
            // The secondary constructor sets kind to 7 again. Any kind above 7 goes to the else
            // line and becomes 8.
            7 -> UiUpdateContinuation(receiver as (Any?, Any?) -> Any?, completion as Continuation<Any?>)
            else -> UiUpdateContinuation(receiver as (Any?) -> Any?, completion as Continuation<Any?>)
        }
        // Stores the invoke argument where invokeSuspend reads it. Without this, every branch
        // would cast null.
        continuation.value = result
        return continuation
    }

    /**
     * Takes p2 as the completion and runs the new instance's body right away, with an empty
     * successful result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val continuation = create(p1, p2 as Continuation<*>) as UiUpdateContinuation
        return when (kind) {
            // These kinds always yield Unit to the caller. Kinds 7 and 8 pass back whatever the
            // block produced, and kind 1 returns its branch's Unit.
            0, 2, 3, 4, 5, 6 -> {
                continuation.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> continuation.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                // Every branch calls getOrThrow first, so a failed Result is rethrown before any
                // view is touched.
                result.getOrThrow()
                // The adapter list is cleared and refilled in place rather than replaced, then
                // notifyChanged is called once after the whole swap.
                val data = value as List<Any>
                (receiver as DayDetailsFragment).adapter.apply {
                    items.clear(); items.addAll(data); notifyChanged()
                }
                Unit
            }
            1 -> {
                val receiver_ = receiver as GoalsFragment
                result.getOrThrow()
                // A null goal leaves the form untouched and skips the updating flag altogether.
                val goal = value as GoalEntity?
                if (goal != null) {
                    val activityLevel = goal.activityLevel
                    val goalType = goal.goalType
                    // updating is true while these writes happen. It is reset in finally, so an
                    // exception from a null binding does not leave it stuck at true.
                    receiver_.updating = true
                    try {
                        // A field that has focus is skipped so that text the user is typing is not
                        // overwritten. A weight of 0 or below is shown as an empty field.
                        if (!receiver_.binding!!.editWeight.hasFocus()) {
                            receiver_.setTextPreservingSelection(
                                receiver_.binding!!.editWeight,
                                (if (goal.weight > 0f) goal.weight.toString() else null) ?: ""
                            )
                        }

                        if (!receiver_.binding!!.editTargetWeight.hasFocus()) {
                            receiver_.setTextPreservingSelection(
                                receiver_.binding!!.editTargetWeight,
                                (if (goal.targetWeight > 0f) goal.targetWeight.toString() else null) ?: ""
                            )
                        }

                        // The weekly goal is written even when it is zero, unlike weight, target
                        // weight and timeframe.
                        if (!receiver_.binding!!.editWeeklyGoal.hasFocus()) {
                            receiver_.setTextPreservingSelection(
                                receiver_.binding!!.editWeeklyGoal,
                                goal.weeklyGoal.toString()
                            )
                        }

                        if (!receiver_.binding!!.editTimeframe.hasFocus()) {
                            val it = receiver_.binding!!.editTimeframe
                            // A timeframe of 0 or below gives an empty field, for example 0
                            // becomes "", while 12 becomes "12".
                            val timeframeText = if (goal.timeframe > 0) goal.timeframe.toString() else null
                            receiver_.setTextPreservingSelection(it, timeframeText ?: "")
                        }

                        (receiver_.binding!!.optionGain.radioButton as RadioButton).isChecked = (goalType == "Gain")
                        (receiver_.binding!!.optionLose.radioButton as RadioButton).isChecked = (goalType == "Lose")
                        (receiver_.binding!!.optionMaintain.radioButton as RadioButton).isChecked =
                            (goalType == "Maintain")
                        (receiver_.binding!!.optionLevel3.radioButton as RadioButton).isChecked = (activityLevel == 3)
                        (receiver_.binding!!.optionLevel4.radioButton as RadioButton).isChecked = (activityLevel == 4)
                        (receiver_.binding!!.optionLevel5.radioButton as RadioButton).isChecked = (activityLevel == 5)
                        // Written as "Your Daily Target: 1800 kcal" for a target of 1800.
                        val dailyTarget = goal.dailyTarget
                        receiver_.binding!!.textDailyTarget.text = buildString {
                            append("Your Daily Target: ")
                            append(dailyTarget)
                            append(" kcal")
                        }

                        // Any goalType other than exactly "Gain" or "Lose", including unknown
                        // text, counts as MAINTAIN. In that case none of the goal radio buttons is
                        // checked unless the text is "Maintain".
                        val goalChange = if (goalType == "Gain") {
                            GoalChange.GAIN
                        } else if (goalType == "Lose") {
                            GoalChange.LOSS
                        } else {
                            GoalChange.MAINTAIN
                        }

                        // Lose adds 300 and Gain subtracts 300. For example, a target of 1800
                        // gives 2100 for Lose, 1500 for Gain and 1800 for Maintain.
                        val adjusted = when (goalChange) {
                            GoalChange.MAINTAIN -> dailyTarget
                            GoalChange.LOSS -> dailyTarget + 300
                            GoalChange.GAIN -> dailyTarget - 300
                        }

                        // Values are clamped at 1200. For example, a target of 1400 with Gain
                        // gives 1100, which is shown as 1200, while 1400 with Lose gives 1700
                        // unchanged.
                        val maintenance = if (adjusted < 1200) 1200 else adjusted
                        receiver_.binding!!.textMaintenance.text = buildString {
                            append("Maintenance: ")
                            append(maintenance)
                            append(" kcal")
                        }
                    } finally {
                        // Runs even when a binding access throws, so updating is always reset.
                        receiver_.updating = false
                    }
                }

                Unit
            }
            2 -> {
                result.getOrThrow()
                // The binding is read with !!, so this throws if the view has already been torn
                // down.
                val state = value as HomeUiState
                val fragment = receiver as HomeDashboardFragment
                val binding = fragment.binding!!

                // Goal info
                binding.textGoalTitle.text = state.goalTitle
                binding.textTargetRange.text = state.targetRange

                // Calories
                binding.textCalories.text = "${state.consumed} / ${state.target} kcal"

                // Update Protein
                state.protein.let { (c, t) ->
                    binding.progressProtein.progress = fragment.calculatePercent(c, t)
                }

                // Update Fat
                state.fat.let { (c, t) ->
                    binding.progressFat.progress = fragment.calculatePercent(c, t)
                }

                // Update Carbs
                state.carbs.let { (c, t) ->
                    binding.progressCarbs.progress = fragment.calculatePercent(c, t)
                }

                // Update text labels for macros
                binding.textProteinValue.text = "${state.protein.first}/${state.protein.second}"
                binding.textFatValue.text = "${state.fat.first}/${state.fat.second}"
                binding.textCarbsValue.text = "${state.carbs.first}/${state.carbs.second}"

                // invalidate requests a redraw of the three bars after their progress values
                // change.
                binding.progressProtein.invalidate()
                binding.progressFat.invalidate()
                binding.progressCarbs.invalidate()

                // The meals section is hidden when there are no cards. The adapter below is still
                // cleared and refilled either way.
                binding.mealsSection.visibility =
                    if (state.mealCards.isEmpty()) View.GONE else View.VISIBLE

                // Same in-place swap as the day list: clear, add every card, then one
                // notifyChanged.
                fragment.adapter.apply {
                    items.clear()
                    items.addAll(state.mealCards)
                    notifyChanged()
                }

                Unit
            }
            3 -> {
                result.getOrThrow()
                // The total is written to two labels, for example 450 becomes "450 kcal" and
                // "Total: 450 kcal".
                val state = value as MealDetailUi
                val fragment = receiver as MealDetailFragment
                fragment.binding!!.textKcal.text = "${state.totalKcal} kcal"
                fragment.binding!!.textTotalKcal.text = "Total: ${state.totalKcal} kcal"

                fragment.adapter.apply {
                    val newItems = state.items
                    items.clear(); items.addAll(newItems); notifyChanged()
                }

                fragment.binding!!.textProtein.text = "${state.protein}/0"
                fragment.binding!!.textFat.text = "${state.fat}/0"
                fragment.binding!!.textCarbs.text = "${state.carbs}/0"

                Unit
            }
            4 -> {
                // Same guard pattern as the goals branch: nothing happens for a null goal, and
                // updating is reset in finally.
                val receiver_legacy = receiver as MealPlanGeneratorFragment
                result.getOrThrow()
                val goal = value as GoalEntity?

                if (goal != null) {
                    val goalCode = goal.activityLevel
                    val goalType = goal.goalType

                    receiver_legacy.updating = true
                    try {
                        if (!receiver_legacy.binding!!.editWeight.hasFocus()) {
                            val weightEdit = receiver_legacy.binding!!.editWeight

                            val text =
                                if (goal.weight > 0f) goal.weight.toString() else null

                            receiver_legacy.setTextPreservingSelection(weightEdit, text ?: "")
                        }

                        // Height and age are read from preferences only until prefsLoaded is set,
                        // so later goals refresh only the weight and the radio buttons.
                        if (!receiver_legacy.prefsLoaded) {
                            val heightPrefs = receiver_legacy.profilePrefs.prefs
                            // A missing key or a stored value of 0 or below gives an empty string.
                            // For example, a stored 175 becomes "175".
                            val heightText =
                                (if (heightPrefs.contains("height_cm")) heightPrefs.getInt("height_cm", 0)
                                    .takeIf { it > 0 } else null)?.toString() ?: ""

                            // Fills the field only when it is unfocused and still empty, so a
                            // value already typed or restored is kept.
                            if (!receiver_legacy.binding!!.editHeight.hasFocus() &&
                                receiver_legacy.binding!!.editHeight.text.isNullOrEmpty()
                            ) {
                                receiver_legacy.setTextPreservingSelection(
                                    receiver_legacy.binding!!.editHeight,
                                    heightText
                                )
                            }

                            val agePrefs = receiver_legacy.profilePrefs.prefs
                            val ageText =
                                (if (agePrefs.contains("age_years")) agePrefs.getInt("age_years", 0)
                                    .takeIf { it > 0 } else null)?.toString() ?: ""

                            if (!receiver_legacy.binding!!.editAge.hasFocus() &&
                                receiver_legacy.binding!!.editAge.text.isNullOrEmpty()
                            ) {
                                receiver_legacy.setTextPreservingSelection(
                                    receiver_legacy.binding!!.editAge,
                                    ageText
                                )
                            }

                            // Set after the first non-null goal, even if both fields were skipped
                            // because they had focus or text.
                            receiver_legacy.prefsLoaded = true
                        }

                        (receiver_legacy.binding!!.optionGain.radioButton as RadioButton).isChecked =
                            (goalType == "Gain")
                        (receiver_legacy.binding!!.optionLose.radioButton as RadioButton).isChecked =
                            (goalType == "Lose")
                        (receiver_legacy.binding!!.optionMaintain.radioButton as RadioButton).isChecked =
                            (goalType == "Maintain")
                        (receiver_legacy.binding!!.optionLevel3.radioButton as RadioButton).isChecked =
                            (goalCode == 3)
                        (receiver_legacy.binding!!.optionLevel4.radioButton as RadioButton).isChecked =
                            (goalCode == 4)
                        (receiver_legacy.binding!!.optionLevel5.radioButton as RadioButton).isChecked =
                            (goalCode == 5)
                    } finally {
                        // Runs even when a binding access throws, so updating is reset on every
                        // path.
                        receiver_legacy.updating = false
                    }
                }
                Unit
            }
            5 -> {
                result.getOrThrow()
                val scope = value as CoroutineScope
                val lifecycleScope = receiver as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // In Lifecycle.State ordering, only DESTROYED is below INITIALIZED. So the scope
                // observes its lifecycle unless the lifecycle is already destroyed, in which case
                // value's context is cancelled instead.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                Unit
            }
            6 -> {
                result.getOrThrow()
                val state = value as ShoppingListUiState
                val receiver_sl = receiver as ShoppingListFragment
                // The fragment keeps the full state, and pendingItems holds the same list that is
                // handed to the adapter below.
                receiver_sl.shoppingItems = state
                (receiver_sl.binding!!.emptyMessage as TextView).visibility =
                    if (state.showEmptyMessage) View.VISIBLE else View.GONE

                (receiver_sl.binding!!.actionBar as LinearLayout).isEnabled = state.actionsEnabled

                // The rows come from the fragment's own buildListItems, which turns the state into
                // rows before the adapter swap.
                val newItems = receiver_sl.buildListItems(state)
                receiver_sl.pendingItems = newItems

                receiver_sl.concatAdapter.apply {
                    items.clear()
                    items.addAll(newItems)
                    notifyChanged()
                }

                Unit
            }
            7 -> {
                result.getOrThrow()
                // Uses the interceptor from value's scope for both the launch and the wait. The !!
                // throws if that context has no interceptor.
                val interceptor = (value as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED starts the block on the current thread straight away, up to its
                // first suspension point, before any waiting begins.
                GlobalScope.launch(
                    interceptor,
                    CoroutineStart.UNDISPATCHED,
                    DeferredBlockLambda(deferred, receiver as (Any?, Any?) -> Any?, null)
                )
                // Keep blocking until the deferred completes; interrupts only restart the wait.
                while (true) {
                    // Checked on every pass, so a result that finished while an interrupted wait
                    // was unwinding is returned without blocking again.
                    if (deferred.isCompleted) {
                        return deferred.getCompleted()
                    }
                    try {
                        // runBlocking throws InterruptedException when the thread is interrupted.
                        // The catch below swallows it and the loop retries the wait.
                        return runBlocking(interceptor, DeferredWaitLambda(deferred, null, 8))
                    } catch (e: InterruptedException) {
                    }
                }
            }
            else -> {
                result.getOrThrow()
                // Passes the raw connection from value's accessor to the one-argument block and
                // returns the block's result.
                val this_tryWithConn = value as RawConnectionAccessor
                val conn = this_tryWithConn.rawConnection
                (receiver as (Any?) -> Any?).invoke(conn)
            }
        }
    }
}
