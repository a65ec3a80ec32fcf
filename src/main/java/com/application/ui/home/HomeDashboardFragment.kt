/*
 * Builds the home dashboard screen: it inflates the layout, checks that every required child view
 * is present, wraps them in a HomeDashboardBinding, sets up a single-column meal list with click
 * listeners, and asks HomeViewModel for the shown date. The view model always gets the date as an
 * ISO string through updateQuery, while the on-screen label uses the dotted day-month-year
 * pattern. Further work runs in a coroutine in the view lifecycle scope, which is cancelled when
 * the view is destroyed, before onDestroyView clears the binding.
 */
package com.application.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.HomeDashboardBinding
import factory.FragmentLambda
import app.home.DashboardClickListener
import app.home.HomeDashboardCoroutine
import app.home.HomeViewModel
import app.home.MealAdapter
import app.home.SpacingItemDecoration
import items.HomeItemClick
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class HomeDashboardFragment : Fragment() {

    private var _binding: HomeDashboardBinding? = null
    /**
     * Throws if read before onCreateView has set the binding or after onDestroyView has cleared
     * it, so it may only be used while the view exists.
     */
    internal val binding get() = _binding!!
    lateinit var adapter: MealAdapter
    internal val viewModel: HomeViewModel by viewModels(factoryProducer = FragmentLambda(this, 3))
    /**
     * Today at first; the date picker changes it, and the dashboard then shows the picked day.
     */
    internal var date = LocalDate.now()
    /**
     * Used only for the label shown to the user; isoDateFormatter below gives the year-month-day
     * form passed to the view model's query.
     */
    internal val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    internal val isoDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131427383, container, false)
        // when the loop breaks, missingId is the id of the view that was not found
        var missingId = 2131230846
        // The do-while(false) body runs once: a failed lookup breaks out past the return and
        // reaches the throw below, while a complete set of views returns from inside the loop.
        missing@ do {
            val button = ViewBindings.findChildViewById<Button>(view, missingId) ?: break@missing
            missingId = 2131230848
            val imageButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: break@missing
            missingId = 2131230855
            val button2 = ViewBindings.findChildViewById<Button>(view, missingId) ?: break@missing
            missingId = 2131230862
            val card1 = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@missing
            missingId = 2131230863
            val card2 = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@missing
            missingId = 2131231206
            val progressBar1 = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231208
            val progressBar2 = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231209
            val progressBar3 = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: break@missing
            missingId = 2131231221
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: break@missing
            missingId = 2131231339
            val textView1 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231340
            // This view is only checked for presence and is not passed to the binding, yet the
            // layout must still contain it.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231341
            val textView2 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231345
            val dateText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231350
            val textView3 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231351
            val textView4 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231366
            val textView5 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = 2131231373
            val textView6 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            // Fails with ClassCastException if the layout root is not a NestedScrollView.
            val root = view as NestedScrollView
            _binding = HomeDashboardBinding(
                root, button, imageButton, button2, card1, card2, progressBar1, progressBar2,
                progressBar3, recyclerView, textView1, textView2, dateText, textView3, textView4,
                textView5, textView6
            )
            adapter = MealAdapter(HomeItemClick(this, 2))
            with(binding.recyclerView) {
                // A span count of 1 makes the grid lay items out as a single column.
                layoutManager = GridLayoutManager(requireContext(), 1)
                adapter = this@HomeDashboardFragment.adapter
                // Adds the spacing only when no decoration is attached yet, so it is not stacked
                // twice on the same RecyclerView.
                if (itemDecorationCount == 0) {
                    // Converts 3 dp to pixels and truncates, e.g. density 2.75 gives 8.25, stored
                    // as 8 px.
                    val spacing = (3 * this@HomeDashboardFragment.resources.displayMetrics.density).toInt()
                    addItemDecoration(SpacingItemDecoration(spacing, 0))
                }
            }
            binding.card1.setOnClickListener(DashboardClickListener(this, 0))
            binding.button.setOnClickListener(DashboardClickListener(this, 1))
            binding.card2.setOnClickListener(DashboardClickListener(this, 2))
            binding.button2.setOnClickListener(DashboardClickListener(this, 3))
            return binding.root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the current date each time the fragment resumes; on first display this repeats
        // the call already made in onViewCreated with the same value.
        viewModel.updateQuery(date.format(isoDateFormatter))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs after onCreateView has assigned the binding, so it is non-null here.
        binding.dateText.text = date.format(dateFormatter)
        viewModel.updateQuery(date.format(isoDateFormatter))
        binding.imageButton.setOnClickListener(DashboardClickListener(this, 4))
        viewLifecycleOwner.lifecycleScope.launch(block = HomeDashboardCoroutine(this, null, 1))
    }

    /**
     * Gives consumed as a whole percent of target, rounded and clamped to 0..100: 1500 of 2000
     * gives 75, 2 of 3 gives 66.67 rounded to 67, 2500 of 2000 gives 125 clamped to 100, and a
     * zero or negative target gives 0 instead of dividing. The product is computed in Float, so a
     * large consumed value does not overflow Int.
     */
    fun calculatePercent(consumed: Int, target: Int): Int {
        return if (target > 0) (consumed * 100f / target).roundToInt().coerceIn(0, 100) else 0
    }
}
