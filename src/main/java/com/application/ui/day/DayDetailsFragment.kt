/*
 * Builds the day screen in two stages. onCreateView inflates the layout, looks up six required
 * child views and wraps them with the root in a MealItemBinding. onViewCreated then reads the
 * optional "date" argument, asks the view model to load that day, sets the title, passes the
 * fragment to the adapter callbacks and click listeners, and starts loadDay in the view's
 * coroutine scope. binding is valid only from onCreateView until onDestroyView, so every step in
 * onViewCreated depends on that order.
 */
package com.application.ui.day

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.application.R
import databinding.MealItemBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import app.meal.section.DaoViewModelFactory
import app.meal.section.DayDetailsCallback
import app.meal.section.DayDetailsClickListener
import app.meal.section.DayStepClickListener
import app.meal.section.FragmentActionLambda
import app.meal.section.MealPlanRepository
import app.meal.section.MealSelection
import app.meal.section.loadDay
import com.application.App

/**
 * Shows one day's meals by type, steps a day at a time and opens a type's section.
 */
class DayDetailsFragment : Fragment() {

    /**
     * Created on first access through a factory built from the App database's shopping item and
     * meal entry DAOs; requireActivity throws if that first access happens while the fragment is
     * detached.
     */
    val viewModel: MealPlanRepository by viewModels {
        (requireActivity().application as App).database.let { DaoViewModelFactory(it.shoppingItemDao(), it.mealEntryDao()) }
    }
    /**
     * Defaults to today; onViewCreated replaces it when a "date" argument is present.
     */
    var date: LocalDate = LocalDate.now()
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MealSelection
    /**
     * Non-null only from onCreateView until onDestroyView, the window the !! accesses below
     * assume.
     */
    var binding: MealItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_day_meal_plan, container, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // Each lookup throws with the resource name when the layout lacks the view, so a
        // mismatched layout fails here rather than at a later use.
        val backButton = view.findViewById<ImageButton>(R.id.back_button)
            ?: throw missingView(R.id.back_button)
        val previousButton = view.findViewById<ImageButton>(R.id.previous_button)
            ?: throw missingView(R.id.previous_button)
        val nextButton = view.findViewById<ImageButton>(R.id.next_button)
            ?: throw missingView(R.id.next_button)
        val closeButton = view.findViewById<Button>(R.id.close_button)
            ?: throw missingView(R.id.close_button)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
            ?: throw missingView(R.id.recycler)
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw missingView(R.id.title)


        // Assumes the layout's root is a LinearLayout; any other root throws ClassCastException.
        val root = view as LinearLayout
        binding = MealItemBinding(
            root,
            backButton,
            previousButton,
            nextButton,
            closeButton,
            recycler,
            title
        )

        return root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null  // Prevent memory leaks
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter = MealSelection(DayDetailsCallback(0, this), FragmentActionLambda(0, this))



        binding!!.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recycler.adapter = adapter


        // The argument must be in ISO yyyy-MM-dd form; a malformed string throws
        // DateTimeParseException, and a missing argument keeps today.
        arguments?.getString("date")?.let { dateStr ->
            date = LocalDate.parse(dateStr)
        }

        // LocalDate.toString yields the same yyyy-MM-dd form that the argument used.
        viewModel.loadDate(date.toString())

        // Full weekday name, abbreviated month and day number without padding, in the device's
        // default locale.
        val dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.getDefault())
        binding!!.title.text = date.format(dateFormatter)


        binding!!.backButton.setOnClickListener(DayDetailsClickListener(0, this))
        // Previous and next use the same listener type, told apart by 0 and 1, and receive the
        // formatter used for the title.
        binding!!.previousButton.setOnClickListener(DayStepClickListener(0, this, dateFormatter))
        binding!!.nextButton.setOnClickListener(DayStepClickListener(1, this, dateFormatter))
        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed,
        // before onDestroyView clears binding.
        viewLifecycleOwner.lifecycleScope.launch { loadDay(this@DayDetailsFragment) }
        binding!!.closeButton.setOnClickListener(DayDetailsClickListener(1, this))

    }
}
