/*
 * Shows and edits a body-weight goal screen with four text fields, goal-type and meals-per-day
 * toggle rows, and a save button. User edits reach GoalsViewModel.uiState either through text
 * watchers and listeners built from the app.goals helpers, or through setGoal and setSessionCount,
 * which recompute targets and save inside the same state update. A coroutine tied to the view
 * lifecycle collects uiState and passes each state to render. While render runs, updating stays
 * true, so setGoal and setSessionCount ignore input during that time. Loading is started each time
 * the view is created, in the view model's scope.
 */
package com.application.ui.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import binding.GoalsBinding
import com.application.R
import app.goals.GoalChange
import app.goals.GoalFieldUpdater
import app.goals.GoalSaveAction
import app.goals.GoalTextWatcher
import app.goals.GoalsClickListener
import app.goals.GoalsLoader
import app.goals.GoalsUiState
import app.goals.GoalsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GoalsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException.
     */
    private var _binding: GoalsBinding? = null
    internal val binding get() = _binding!!

    /**
     * The factory is whatever invoking a GoalSaveAction built with this fragment returns; the cast
     * throws ClassCastException if that result is not a ViewModelProvider.Factory.
     */
    val viewModel: GoalsViewModel by viewModels {
        GoalSaveAction(0, this)() as ViewModelProvider.Factory
    }

    // Set while the UI is being filled from state, so the click handlers don't push changes back
    internal var updating = false

    /**
     * Read-only access to updating for code outside this class, such as the updaters that receive
     * this fragment.
     */
    val isUpdatingFields get() = updating

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GoalsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scrollView = view.findViewById<ScrollView>(R.id.scrollContent)
        val headerTopView = view.findViewById<View>(R.id.headerTop)

        // The status-bar height pads the header's top. The navigation-bar height pads the scroll
        // view's bottom, and its top padding is zeroed so the header's inset is not applied twice.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->

            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            headerTopView.setPadding(
                headerTopView.paddingLeft,
                statusBars.top,
                headerTopView.paddingRight,
                headerTopView.paddingBottom
            )

            v.setPadding(
                v.paddingLeft,
                0,
                v.paddingRight,
                navBars.bottom
            )

            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        binding.goalWeightGainRow.rowLabel.text = "Weight Gain"
        binding.goalFatLossRow.rowLabel.text = "Fat Loss"
        binding.goalMaintainRow.rowLabel.text = "Maintain"
        binding.meals3Row.rowLabel.text = "3"
        binding.meals4Row.rowLabel.text = "4"
        binding.meals5Row.rowLabel.text = "5"

        binding.goalWeightInput.addTextChangedListener(
            GoalTextWatcher(0, GoalFieldUpdater(0, this))
        )

        binding.targetWeeklyRateInput.addTextChangedListener(
            GoalTextWatcher(0, GoalFieldUpdater(2, this))
        )

        binding.weeklyRateInput.addTextChangedListener(
            GoalTextWatcher(0, GoalFieldUpdater(1, this))
        )

        binding.targetTimeframeInput.addTextChangedListener(
            GoalTextWatcher(1, GoalFieldUpdater(3, this))
        )

        binding.backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The row body and its control call the same handler, so tapping either one selects the
        // goal; the meal rows below follow the same pattern.
        binding.goalWeightGainRow.rowRoot.setOnClickListener {
            setGoal(GoalChange.GAIN)
        }

        binding.goalFatLossRow.rowRoot.setOnClickListener {
            setGoal(GoalChange.LOSS)
        }

        binding.goalMaintainRow.rowRoot.setOnClickListener {
            setGoal(GoalChange.MAINTAIN)
        }

        binding.goalWeightGainRow.rowControl.setOnClickListener {
            setGoal(GoalChange.GAIN)
        }

        binding.goalFatLossRow.rowControl.setOnClickListener {
            setGoal(GoalChange.LOSS)
        }

        binding.goalMaintainRow.rowControl.setOnClickListener {
            setGoal(GoalChange.MAINTAIN)
        }

        binding.meals3Row.rowRoot.setOnClickListener {
            setSessionCount(3)
        }

        binding.meals4Row.rowRoot.setOnClickListener {
            setSessionCount(4)
        }

        binding.meals5Row.rowRoot.setOnClickListener {
            setSessionCount(5)
        }

        binding.meals3Row.rowControl.setOnClickListener {
            setSessionCount(3)
        }

        binding.meals4Row.rowControl.setOnClickListener {
            setSessionCount(4)
        }

        binding.meals5Row.rowControl.setOnClickListener {
            setSessionCount(5)
        }

        binding.changeBodyCompButton.setOnClickListener {
            Toast.makeText(requireContext(), "Calculator UI coming next", Toast.LENGTH_SHORT).show()
        }

        binding.saveButton.setOnClickListener(GoalsClickListener(this, 14))

        // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts when
        // it returns, so render never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    updating = true
                    render(state)
                    updating = false
                }
            }
        }

        val goalsViewModel = viewModel
        // Launched in viewModelScope rather than the view's scope, so the load keeps running
        // across view recreation.
        goalsViewModel.viewModelScope.launch {
            GoalsLoader(1, goalsViewModel).run()
        }
    }

    private fun render(state: GoalsUiState) {
        // Branches are checked in order, so the first missing piece wins. For example, LOSS with
        // weeklyGoalKg 0.5 and timeframeWeeks null skips the second branch and lands on the
        // time-frame message. MAINTAIN skips the three rate checks and needs only a weight.
        when {
            state.weight == null -> {
                binding.goalSummaryText.text = "Complete details to calculate your goal"
                binding.goalDetailsText.text = "Set your weight, weekly rate, time frame, and meal structure."
            }
            state.goalType != GoalChange.MAINTAIN && state.weeklyGoalKg == null && state.timeframeWeeks == null -> {
                binding.goalSummaryText.text = "Complete details to calculate your goal"
                binding.goalDetailsText.text = "Set your weekly rate and time frame."
            }
            state.goalType != GoalChange.MAINTAIN && state.timeframeWeeks == null -> {
                binding.goalSummaryText.text = "Complete details to calculate your goal"
                binding.goalDetailsText.text = "Set your time frame to calculate your goal."
            }
            state.goalType != GoalChange.MAINTAIN && state.weeklyGoalKg == null -> {
                binding.goalSummaryText.text = "Complete details to calculate your goal"
                binding.goalDetailsText.text = "Set your weekly rate to calculate your goal."
            }
            else -> {
                // Fields and toggles are written back only when the state is complete; incomplete
                // states change just the two summary texts.
                setTextIfChanged(binding.goalWeightInput, state.weight.toString())
                setTextIfChanged(binding.targetWeeklyRateInput, state.weeklyGoalKg?.toString() ?: "")
                setTextIfChanged(binding.targetTimeframeInput, state.timeframeWeeks?.toString() ?: "")

                binding.goalWeightGainRow.rowControl.isChecked = false
                binding.goalFatLossRow.rowControl.isChecked = false
                binding.goalMaintainRow.rowControl.isChecked = false

                binding.meals3Row.rowControl.isChecked = false
                binding.meals4Row.rowControl.isChecked = false
                binding.meals5Row.rowControl.isChecked = false

                when (state.goalType) {
                    GoalChange.MAINTAIN -> {
                        binding.goalMaintainRow.rowControl.isChecked = true
                        // Clearing these fields fires their text watchers while updating is still
                        // true.
                        binding.targetWeeklyRateInput.text = null
                        binding.targetTimeframeInput.text = null
                        binding.goalSummaryText.text = "Maintain your current weight"
                        binding.goalDetailsText.text =
                            "Current weight: ${state.weight} kg · Maintenance: ${state.maintenance} kcal/day"
                    }

                    else -> {
                        if (state.goalType == GoalChange.GAIN) {
                            binding.goalWeightGainRow.rowControl.isChecked = true
                        } else {
                            binding.goalFatLossRow.rowControl.isChecked = true
                        }

                        // Any count other than 4 or 5 checks the 3-meal row, but the summary below
                        // still prints the stored mealsPerDay.
                        when (state.mealsPerDay) {
                            3 -> binding.meals3Row.rowControl.isChecked = true
                            4 -> binding.meals4Row.rowControl.isChecked = true
                            5 -> binding.meals5Row.rowControl.isChecked = true
                            else -> binding.meals3Row.rowControl.isChecked = true
                        }

                        // The sign comes from the goal type, not the arithmetic. For example, with
                        // maintenance 2500 and dailyTarget 2000 under LOSS, the text shows "-500".
                        val sign = if (state.goalType == GoalChange.GAIN) "+" else "-"

                        binding.goalSummaryText.text =
                            "Recommended daily intake: ${state.dailyTarget} kcal (${state.mealsPerDay} meals/day)"

                        binding.goalDetailsText.text =
                            "Current weight: ${state.weight} kg · Maintenance: ${state.maintenance} kcal/day · Adjustment: $sign${kotlin.math.abs(state.dailyTarget - state.maintenance)} kcal/day"
                    }
                }
            }
        }
    }

    // Replaces the text only when it differs, keeping the cursor within the new text
    private fun setTextIfChanged(editText: EditText, value: String) {
        // Because && binds tighter than ||, this returns when the texts match exactly, or when the
        // value is non-empty and both sides parse to the same float. For example, a field holding
        // "70.0" and a value of "70" both give 70.0f, so the user's formatting is kept. Two
        // non-numeric strings both parse to null and also return here.
        if (editText.text?.toString() == value || editText.text?.toString()?.toFloatOrNull() == value.toFloatOrNull() && value.isNotEmpty()) return

        // Keeps the cursor in range of the new text. For example, a cursor at 5 with the new value
        // "72.5" (length 4) moves to 4. A selectionStart of -1 becomes 0.
        val selection = editText.selectionStart.coerceIn(0, value.length)
        editText.setText(value)
        editText.setSelection(selection)
    }

    private fun setGoal(goal: GoalChange) {
        // The toggles are set at once for feedback. The state change and the save then happen
        // together inside update, so the saved goal is the recomputed one.
        if (updating) return

        binding.goalWeightGainRow.rowControl.isChecked = false
        binding.goalFatLossRow.rowControl.isChecked = false
        binding.goalMaintainRow.rowControl.isChecked = false

        when (goal) {
            GoalChange.GAIN -> binding.goalWeightGainRow.rowControl.isChecked = true
            GoalChange.LOSS -> binding.goalFatLossRow.rowControl.isChecked = true
            GoalChange.MAINTAIN -> binding.goalMaintainRow.rowControl.isChecked = true
        }

        val goalsViewModel = viewModel
        // withComputedTargets runs on the copied state before it is stored, so render always sees
        // targets that match the new goal type.
        goalsViewModel.uiState.update { state ->
            goalsViewModel.withComputedTargets(state.copy(goalType = goal)).also { goalsViewModel.saveGoal(it) }
        }
    }

    private fun setSessionCount(sessions: Int) {
        // Works like setGoal but for meal count. A count other than 3, 4 or 5 leaves every meal
        // row unchecked here, but it is still stored.
        if (updating) return

        binding.meals3Row.rowControl.isChecked = false
        binding.meals4Row.rowControl.isChecked = false
        binding.meals5Row.rowControl.isChecked = false

        when (sessions) {
            3 -> binding.meals3Row.rowControl.isChecked = true
            4 -> binding.meals4Row.rowControl.isChecked = true
            5 -> binding.meals5Row.rowControl.isChecked = true
        }

        val goalsViewModel = viewModel
        goalsViewModel.uiState.update { state ->
            goalsViewModel.withComputedTargets(state.copy(mealsPerDay = sessions)).also { goalsViewModel.saveGoal(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, since the fragment can outlive its view while on the back stack.
        _binding = null
    }

    // The renders that fill a field from the stored goal write through this.
    fun setTextPreservingSelection(editText: EditText, value: String) = setTextIfChanged(editText, value)

    /**
     * Static entry points that let code outside the class call the private handlers, which keep
     * their updating guard.
     */
    companion object {
        @JvmStatic
        fun setGoal(fragment: GoalsFragment, goal: GoalChange) = fragment.setGoal(goal)

        @JvmStatic
        fun setSessionCount(fragment: GoalsFragment, sessions: Int) = fragment.setSessionCount(sessions)
    }
}
