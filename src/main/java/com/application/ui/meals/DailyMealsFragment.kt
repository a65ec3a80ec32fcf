/*
 * Shows the checkable list of meals for one date: onCreateView inflates the layout, checks the
 * required children and keeps the list and date label in a MealRepositoryHolder, and onViewCreated
 * attaches the adapter, shows the date string from the arguments and starts a coroutine in the
 * view lifecycle scope. The holder is cleared in onDestroyView, so binding works only between
 * those two callbacks.
 */
package com.application.ui.meals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.device.DeviceUserAgentTask
import app.data.food.DaoQueryFunction
import app.data.food.MealRepositoryHolder
import kotlinx.coroutines.launch
import app.meals.CheckableAdapter
import app.meals.DailyMealsViewModel
import com.application.R

class DailyMealsFragment : Fragment() {

    private var _binding: MealRepositoryHolder? = null
    private val binding get() = _binding!!
    val viewModel: DailyMealsViewModel by viewModels { DailyMealsViewModel.Factory(requireContext()) }
    /**
     * Created once with the fragment, so the same adapter instance is reattached to each new
     * RecyclerView when the view is recreated.
     */
    val adapter = CheckableAdapter(DaoQueryFunction(13))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_daily_meals, container, false)
        // when the loop breaks, missingId is the id of the view that was not found
        var missingId = R.id.btn_back_daily
        missing@ do {
            // The back button and title are only checked for presence; they are not stored in the
            // holder.
            ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: break@missing
            missingId = R.id.daily_meals_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            missingId = R.id.recyclerMeals
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: break@missing
            val root = view as LinearLayout
            missingId = R.id.textDate
            val dateText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@missing
            val holder = MealRepositoryHolder()
            holder.recyclerView = recyclerView
            holder.dateText = dateText
            _binding = holder
            return root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Read from the arguments on every access; with no arguments bundle or no "arg_date" entry it
     * falls back to a fixed literal, and the string is shown as passed, without reformatting.
     */
    val date: String get() = arguments?.getString("arg_date") ?: "2025-08-18"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            (recyclerView as RecyclerView).adapter = adapter
            (dateText as TextView).text = date
        }
        viewLifecycleOwner.lifecycleScope
            .launch(block = DeviceUserAgentTask(this, null, 1))
    }
}
