/*
 * Form screen that collects weight, height, age, a goal and meals per day, and turns them into a
 * plan through MealPlanViewModel and MealPlanRegenerator. Each edit goes out at once: weight and
 * goal through MultiTaskContinuation, meals per day through MealActionSuspendLambda, and height
 * and age into the view model and the profile_prefs file. While updating is true, the weight
 * listener and saveProfile skip their writes. binding exists only between onCreateView and
 * onDestroyView.
 */
package com.application.ui.meals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.coroutines.MultiTaskContinuation
import app.settings.ProfilePreferences
import app.data.food.MealQueries
import app.goals.GoalChange
import app.goals.GoalTextWatcher
import app.meal.section.MealActionSuspendLambda
import app.meal.section.MealPlanSuspendLambda
import app.meal.section.loadPlan
import app.meals.MealPlanRegenerator
import app.meals.MealPlanViewModel
import binding.GoalsBinding
import com.application.App
import com.application.R
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Generates a plan of days from the stored goal: weight, height and age, the goal and the meals per day; each
 * change of weight, goal or meals per day goes into the stored goal at once.
 */
class MealPlanGeneratorFragment : Fragment() {
    /**
     * Reached through the activity, so it throws when the fragment is not attached.
     */
    private val database get() = (requireActivity().application as App).database

    /**
     * Looked up on the first read of goalQueries; it is the same dailyPlanDao() the view model
     * gets.
     */
    val mealQueries: Lazy<MealQueries> = lazy { database.dailyPlanDao() }

    val goalQueries: MealQueries get() = mealQueries.value

    /**
     * The factory builds the view model from four DAOs of the App database; viewModels keeps one
     * instance for the fragment across view recreations.
     */
    val viewModel: MealPlanViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MealPlanViewModel(database.dailyPlanDao(), database.mealDao(), database.shoppingItemDao(), database.mealEntryDao()) as T
        }
    }

    /**
     * Created on first use, which needs the fragment attached.
     */
    val profilePrefs by lazy { ProfilePreferences(requireContext(), 8) }

    var binding: Binding? = null
    /**
     * While true, text changes count as restored: saveProfile returns and the weight listener
     * writes nothing.
     */
    var updating = false
    var prefsLoaded = false
    val isRestoringInput get() = updating

    /** The generator's views. */
    class Binding(val root: View) {
        val editWeight: EditText = root.findViewById(R.id.editWeight)
        val editHeight: EditText = root.findViewById(R.id.editHeight)
        val editAge: EditText = root.findViewById(R.id.editAge)
        /**
         * Reuses GoalsBinding.Row, so every option layout needs rowLabel and rowControl.
         */
        val optionGain = GoalsBinding.Row(root.findViewById(R.id.optionGain))
        val optionLose = GoalsBinding.Row(root.findViewById(R.id.optionLose))
        val optionMaintain = GoalsBinding.Row(root.findViewById(R.id.optionMaintain))
        val optionLevel3 = GoalsBinding.Row(root.findViewById(R.id.optionLevel3))
        val optionLevel4 = GoalsBinding.Row(root.findViewById(R.id.optionLevel4))
        val optionLevel5 = GoalsBinding.Row(root.findViewById(R.id.optionLevel5))
        val generateButton: Button = root.findViewById(R.id.generateButton)
        /**
         * Pairs each row with the value it stands for; the click handlers and generate() read the
         * choice through these lists.
         */
        val goalRows = listOf(optionGain to GoalChange.GAIN, optionLose to GoalChange.LOSS, optionMaintain to GoalChange.MAINTAIN)
        val mealRows = listOf(optionLevel3 to 3, optionLevel4 to 4, optionLevel5 to 5)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here; the fragment manager adds the returned root to the container.
        val binding = Binding(inflater.inflate(R.layout.fragment_meal_plan_generator, container, false))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        // Every option row reuses the same row layout, so the labels are set in code.
        binding.optionGain.rowLabel.text = "Weight Gain"
        binding.optionLose.rowLabel.text = "Fat Loss"
        binding.optionMaintain.rowLabel.text = "Maintain"
        binding.optionLevel3.rowLabel.text = "3 meals"
        binding.optionLevel4.rowLabel.text = "4 meals"
        binding.optionLevel5.rowLabel.text = "5 meals"

        // Both this watcher and the lambda below run on every weight change, in the order they
        // were added.
        binding.editWeight.addTextChangedListener(GoalTextWatcher(2, this))
        binding.editWeight.doAfterTextChanged { text ->
            val weight = text?.toString()?.toFloatOrNull()
            // Text that is not a number, such as an empty field or a lone dot, gives null and
            // writes nothing.
            if (!isRestoringInput && weight != null) {
                // Each change launches its own coroutine, so typing 72.5 launches writes for 7.0,
                // 72.0, 72.0 and 72.5.
                viewLifecycleOwner.lifecycleScope.launch { MultiTaskContinuation(this@MealPlanGeneratorFragment, weight, 5).invoke(null) }
            }
        }
        // Height and age go to saveProfile, which makes the same restored-text check as weight.
        binding.editHeight.doAfterTextChanged { saveProfile() }
        binding.editAge.doAfterTextChanged { saveProfile() }
        for ((row, goal) in binding.goalRows) {
            // Shared by the row and its control, so a tap on either acts the same.
            val select = View.OnClickListener {
                // A tap on a checked control toggles it off before this runs; the loop sets it
                // back, so the tapped row always ends checked and the other two unchecked.
                binding.goalRows.forEach { (other, _) -> other.radioButton.isChecked = other === row }
                // The view model takes the goal before the stored goal write is launched.
                viewModel.setGoal(goal)
                viewLifecycleOwner.lifecycleScope.launch { MultiTaskContinuation(this@MealPlanGeneratorFragment, goal, 6).invoke(null) }
            }
            row.rowRoot.setOnClickListener(select)
            row.rowControl.setOnClickListener(select)
        }
        for ((row, meals) in binding.mealRows) {
            val select = View.OnClickListener {
                binding.mealRows.forEach { (other, _) -> other.radioButton.isChecked = other === row }
                viewModel.setMealsPerDay(meals)
                viewLifecycleOwner.lifecycleScope.launch { MealActionSuspendLambda(2, meals, this@MealPlanGeneratorFragment).run() }
            }
            row.rowRoot.setOnClickListener(select)
            row.rowControl.setOnClickListener(select)
        }
        binding.generateButton.setOnClickListener { generate() }
        // Runs after every listener is attached, so any text it sets reaches them unless updating
        // is true.
        viewLifecycleOwner.lifecycleScope.launch { loadPlan(this@MealPlanGeneratorFragment) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The !! in generate() throws after this; saveProfile checks for null instead.
        binding = null
    }

    /**
     * The plan of the view model's number of days, from today, for what the form shows, restored or typed.
     */
    fun generate() {
        // The application context keeps the toasts working after the fragment is gone.
        val context = requireContext().applicationContext
        val binding = binding!!
        // Pushes the current form into the view model first, so the plan uses what the form shows
        // even if a write was skipped; a blank field passes null.
        viewModel.updateCalories(binding.editWeight.text.toString().toFloatOrNull())
        viewModel.setProfile(binding.editHeight.text.toString().toIntOrNull(), binding.editAge.text.toString().toIntOrNull())
        // If no row is checked, the view model keeps its current goal.
        binding.goalRows.firstOrNull { it.first.radioButton.isChecked }?.let { viewModel.setGoal(it.second) }
        binding.mealRows.firstOrNull { it.first.radioButton.isChecked }?.let { viewModel.setMealsPerDay(it.second) }
        // Uses the fragment's scope, not the view's, so generation continues if the view is
        // destroyed but stops with the fragment.
        lifecycleScope.launch {
            // Starts the plan today, with one callback for success and one for failure.
            MealPlanRegenerator(
                viewModel,
                { Toast.makeText(context, "Meal plan generated", Toast.LENGTH_SHORT).show() },
                { error -> Toast.makeText(context, "Error: ${error.message}", Toast.LENGTH_LONG).show() },
                LocalDate.now()
            ).regenerate()
        }
    }

    private fun saveProfile() {
        // Also returns after onDestroyView, when binding is null.
        if (updating) return
        val binding = binding ?: return
        val height = binding.editHeight.text.toString().toIntOrNull()
        val age = binding.editAge.text.toString().toIntOrNull()
        viewModel.setProfile(height, age)
        // edit without commit = true applies the change in the background.
        profilePrefs.prefs.edit {
            // A blank or non-integer field removes the key instead of storing 0; for example,
            // height 180.5 removes height_cm.
            if (height != null) putInt("height_cm", height) else remove("height_cm")
            if (age != null) putInt("age_years", age) else remove("age_years")
        }
    }

    /**
     * Weight and goal changes go through applyGoal with the meal count null.
     */
    suspend fun regeneratePlan(weight: Float? = null, goalChange: GoalChange? = null) =
        MealPlanSuspendLambda().applyGoal(this, weight, null, goalChange)

    /**
     * A meals-per-day change goes through applyGoal with weight and goal null.
     */
    suspend fun regenerate(total: Int) = MealPlanSuspendLambda().applyGoal(this, null, total, null)

    /**
     * Writes the text unless the field already shows it, keeping the cursor within the new text.
     */
    fun setTextPreservingSelection(editText: EditText, value: String) {
        // Skipping equal text avoids firing the text watchers and moving the cursor.
        if (editText.text.toString() == value) return
        // Clamped to the new length: a cursor at 5 in 72.50 lands at 2 for 72, and -1 with no
        // cursor becomes 0.
        val selection = editText.selectionStart.coerceIn(0, value.length)
        editText.setText(value)
        editText.setSelection(selection)
    }
}
