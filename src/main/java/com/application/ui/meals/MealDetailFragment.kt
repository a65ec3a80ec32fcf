/*
 * Shows one meal of a day: onCreateView inflates the layout, verifies the required children and
 * builds a MealDetailBinding, and onViewCreated attaches the MealSelection adapter, hands the date
 * and meal type from the arguments to MealDetailViewModel, calls load() and starts a coroutine in
 * the view lifecycle scope. The adapter's two callbacks and the two button listeners are each
 * built around this fragment. The binding is cleared in onDestroyView, when the view-scoped
 * coroutine is also cancelled.
 */
package com.application.ui.meals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.MealDetailBinding
import factory.FragmentLambda
import java.time.LocalDate
import kotlinx.coroutines.launch
import app.meals.MealDetailClickListener
import app.meals.MealDetailIdCallback
import app.meals.MealDetailViewModel
import app.meal.section.MealSelection
import app.meal.section.ScreenLoadCoroutine

class MealDetailFragment : Fragment() {

    private var _binding: MealDetailBinding? = null
    internal val binding get() = _binding!!
    /**
     * The Lazy itself is exposed as a field and viewModel below delegates to it, so both resolve
     * to one instance, created on first access rather than at construction.
     */
    @JvmField
    val viewModelLazy = viewModels<MealDetailViewModel>(factoryProducer = FragmentLambda(this, 4))
    val viewModel: MealDetailViewModel by viewModelLazy
    val adapter = MealSelection(MealDetailIdCallback(this, 0), MealDetailIdCallback(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131427386, container, false)
        // when the loop breaks, missingId is the id of the view that was not found
        var missingId = 2131230840
        missing@ do {
            val textView1 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131230852
            val button = ViewBindings.findChildViewById<Button>(view, missingId) ?: break@missing
            missingId = 2131231206
            // The three progress bars are only checked for presence and are not passed to the
            // binding.
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231208
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231209
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231219
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: break@missing
            missingId = 2131231341
            val textView2 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231350
            val textView3 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231358
            val textView4 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231366
            val textView5 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231377
            val textView6 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231378
            val textView7 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            // Fails with ClassCastException if the layout root is not a NestedScrollView.
            val root = view as NestedScrollView
            _binding = MealDetailBinding(
                root, textView1, button, recyclerView, textView2, textView3, textView4,
                textView5, textView6, textView7
            )
            return root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            recyclerView.adapter = adapter
        }
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing "arg_date" falls back to today in ISO year-month-day form from
        // LocalDate.toString, and a missing "arg_type" falls back to "Lunch".
        val date = requireArguments().getString("arg_date") ?: LocalDate.now().toString()
        val type = requireArguments().getString("arg_type") ?: "Lunch"
        viewModel.date = date
        viewModel.mealType = type
        // Both fields are assigned before load() is called, so the load starts with this screen's
        // date and meal type.
        viewModel.load()
        // The title shows the raw meal type string, including the "Lunch" fallback.
        binding.titleView.text = type
        viewLifecycleOwner.lifecycleScope.launch(block = ScreenLoadCoroutine(this, null, 2))
        binding.firstButton.setOnClickListener(MealDetailClickListener(this, 0))
        binding.secondButton.setOnClickListener(MealDetailClickListener(this, 1))
    }
}
