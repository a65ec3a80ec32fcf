/*
 * Handles a dashboard tap according to the direction code it was built with. Code 0 opens day
 * details with the fragment's date as an ISO string argument, 1 opens the meal plan generator, 2
 * and 3 open goals, and any other value shows a date picker set to that date. Each screen change
 * replaces the main container and joins the back stack.
 */
package app.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import com.application.R
import com.application.ui.day.DayDetailsFragment
import com.application.ui.goals.GoalsFragment
import com.application.ui.home.HomeDashboardFragment
import com.application.ui.meals.MealPlanGeneratorFragment
import java.util.Calendar

/**
 * Click handler for the home dashboard: opens the day details, the meal plan generator
 * or the goals screen, or shows a date picker for the selected day.
 */
internal class DashboardClickListener(private val fragment: HomeDashboardFragment, private val direction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val dest = when (direction) {
            0 -> {
                val dateStr = fragment.date.format(fragment.isoDateFormatter)
                // Returns early because this branch commits its own transaction, which skips the
                // shared commit below.
                fragment.parentFragmentManager.beginTransaction().replace(R.id.main_container, DayDetailsFragment().apply { arguments = Bundle().apply { putString("date", dateStr) } }).addToBackStack(null).commit(); return
            }
            1 -> MealPlanGeneratorFragment()
            2 -> GoalsFragment()
            3 -> GoalsFragment()
            else -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, fragment.date.year)
                // Calendar months start at zero and java.time months at one, so March (3) becomes
                // 2.
                calendar.set(Calendar.MONTH, fragment.date.monthValue - 1)
                calendar.set(Calendar.DAY_OF_MONTH, fragment.date.dayOfMonth)
                DatePickerDialog(fragment.requireContext(), DatePickerListener(fragment, 0), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
                return
            }
        }
        fragment.parentFragmentManager.beginTransaction().replace(R.id.main_container, dest).addToBackStack(null).commit()
    }
}
