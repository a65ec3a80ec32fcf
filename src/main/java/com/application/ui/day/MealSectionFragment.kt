/*
 * Shows the foods of one meal type on one date, both taken from the required "date" and "type"
 * arguments. onCreateView binds the layout's views into a MealSectionBinding. onViewCreated sets
 * the title, starts the view model's food load and launches two MealSectionLoader coroutines.
 * showMeals and showStatus are the public entry points that refresh the list and the header
 * totals, and the adapter's remove callback reaches the view model through removeItem.
 */
package com.application.ui.day

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.application.R
import databinding.MealSectionBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import app.food.selection.SelectionHandler
import app.meal.section.FoodListAdapter
import app.meal.section.FragmentActionLambda
import app.meal.section.MealActionSuspendLambda
import app.meal.section.MealItem
import app.meal.section.MealPlanViewModel
import app.meal.section.MealPlanViewModelFactory
import app.meal.section.MealSectionLoader
import app.meal.section.MealSectionSuspendLambda
import app.meal.section.SectionHeaderUi
import com.application.App

class MealSectionFragment : Fragment() {
    /**
     * Built on first access from the App database's shopping item, meal entry and meal DAOs, and
     * scoped to this fragment.
     */
    val viewModel: MealPlanViewModel by viewModels {
        (requireActivity().application as App).database.let { MealPlanViewModelFactory(it.shoppingItemDao(), it.mealEntryDao(), it.mealDao()) }
    }
    /**
     * Lazy, so it is first built in onViewCreated. Its flag is true only when "date" equals
     * today's yyyy-MM-dd string, and false when the argument is absent. Its remove callback passes
     * the entry id to removeItem.
     */
    private val adapter by lazy { FoodListAdapter(requireArguments().getString("date") == LocalDate.now().toString(), FragmentActionLambda(1, this), SelectionHandler { entryId -> removeItem(entryId) }) }
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses in onViewCreated rely on that
     * order.
     */
    private var binding : MealSectionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_meal_section, container, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val forwardButton = view.findViewById<TextView>(R.id.section_forward_button)
            ?: throw missingView(R.id.section_forward_button)
        val backButton = view.findViewById<TextView>(R.id.section_back_button)
            ?: throw missingView(R.id.section_back_button)
        val recycler = view.findViewById<RecyclerView>(R.id.section_recycler)
            ?: throw missingView(R.id.section_recycler)
        val caloriesProgress = view.findViewById<ProgressBar>(R.id.calories_progress)
            ?: throw missingView(R.id.calories_progress)
        val proteinProgress = view.findViewById<ProgressBar>(R.id.protein_progress)
            ?: throw missingView(R.id.protein_progress)
        val carbsProgress = view.findViewById<ProgressBar>(R.id.carbs_progress)
            ?: throw missingView(R.id.carbs_progress)

        // Assumes the layout root is a LinearLayout; another root type throws ClassCastException.
        val root = view as LinearLayout

        val caloriesText = view.findViewById<TextView>(R.id.calories_text)
            ?: throw missingView(R.id.calories_text)
        val proteinText = view.findViewById<TextView>(R.id.protein_text)
            ?: throw missingView(R.id.protein_text)
        val title = view.findViewById<TextView>(R.id.section_title)
            ?: throw missingView(R.id.section_title)
        val carbsText = view.findViewById<TextView>(R.id.carbs_text)
            ?: throw missingView(R.id.carbs_text)
        // Required by the layout but not kept in the binding
        view.findViewById<TextView>(R.id.serving_size_text)
            ?: throw missingView(R.id.serving_size_text)
        val timestampText = view.findViewById<TextView>(R.id.timestamp_text)
            ?: throw missingView(R.id.timestamp_text)

        binding = MealSectionBinding(
            root,
            forwardButton,
            backButton,
            recycler,
            caloriesProgress,
            proteinProgress,
            carbsProgress,
            caloriesText,
            proteinText,
            title,
            carbsText,
            timestampText
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null  // Prevent memory leaks
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Pops the top entry off the parent manager's back stack.
        binding!!.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding!!.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recycler.adapter = adapter


        // Both arguments are required; the !! throws NullPointerException when either is missing.
        val date = requireArguments().getString("date")!!
        val mealType = requireArguments().getString("type")!!

        val formatter = DateTimeFormatter.ofPattern("EEE, MMM d")
        // For example, type "PostWorkout" gives a title that starts "Post-Workout • " and then
        // shows the abbreviated weekday, month and day; LocalDate.parse throws if the date is not
        // yyyy-MM-dd.
        binding!!.title.text = "${formatMealType(mealType)} • ${LocalDate.parse(date).format(formatter)}"


        // Runs in the view model's scope, so the load continues after the view is destroyed and
        // ends only when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadMealFoodItems(date, mealType)
        }


        // The two loaders, selected by 0 and 1, run as separate coroutines that are cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { MealSectionLoader(0, this@MealSectionFragment).load() }

        viewLifecycleOwner.lifecycleScope.launch { MealSectionLoader(1, this@MealSectionFragment).load() }


        // Each tap launches in the fragment's own lifecycleScope, which outlives the view and ends
        // only when the fragment is destroyed.
        binding!!.forwardButton.setOnClickListener { lifecycleScope.launch { MealSectionSuspendLambda(this@MealSectionFragment).addItems() } }
    }

    /**
     * The section's foods, as the view model lists them.
     */
    fun showMeals(items: List<MealItem>) {
        // Replaces the adapter's list in place and then tells the adapter to redraw.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyChanged()
    }

    /**
     * The section's totals against the day's targets.
     */
    fun showStatus(header: SectionHeaderUi) {
        // Returns without effect once the view is gone, so updates that arrive after onDestroyView
        // are dropped.
        val binding = binding ?: return
        binding.caloriesText.text = "${header.sectionKcal} / ${header.targetKcal} kcal"
        binding.proteinText.text = "Protein ${header.sectionProtein} / ${header.targetProtein} g"
        binding.carbsText.text = "Carbs ${header.sectionCarbs} / ${header.targetCarbs} g"
        // Each bar takes SectionHeaderUi.percentOf of the section value against its target.
        binding.caloriesProgress.progress = SectionHeaderUi.percentOf(header.sectionKcal, header.targetKcal)
        binding.proteinProgress.progress = SectionHeaderUi.percentOf(header.sectionProtein, header.targetProtein)
        binding.carbsProgress.progress = SectionHeaderUi.percentOf(header.sectionCarbs, header.targetCarbs)
        // Counts the adapter's items, so it reflects the list from the latest showMeals call.
        binding.timestampText.text = "${adapter.items.size} items"
    }

    private fun removeItem(entryId: Int) {
        // Launched in the view model's scope, so the removal is not cancelled with the view; it
        // passes 0 together with the entry id.
        viewModel.viewModelScope.launch { MealActionSuspendLambda(0, entryId, viewModel).run() }
    }

    companion object {
        /**
         * Only "PostWorkout" changes, to "Post-Workout"; the other four listed names and any
         * unknown value, such as "Brunch", come back unchanged.
         */
        fun formatMealType(mealType: String): String {
            return when (mealType) {
                "Breakfast" -> "Breakfast"
                "Lunch" -> "Lunch"
                "Dinner" -> "Dinner"
                "Snack" -> "Snack"
                "PostWorkout" -> "Post-Workout"
                else -> mealType
            }
        }
    }
}
