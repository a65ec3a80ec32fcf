/*
 * Opens the meal detail for a tapped meal type, passing the dashboard's current date, formatted
 * with its isoDateFormatter, under arg_date and the type under arg_type.
 */
package items

import android.os.Bundle
import app.callbacks.MealClickCallback
import com.application.R
import com.application.ui.home.HomeDashboardFragment
import com.application.ui.meals.MealDetailFragment

/**
 * The dashboard's meal card tap: kind 2 opens the meal of the shown date and the card's type.
 */
class HomeItemClick(private val fragment: HomeDashboardFragment, private val kind: Int) : MealClickCallback {
    override fun invoke(mealType: String) {
        val detail = MealDetailFragment().apply {
            arguments = Bundle().apply {
                putString("arg_date", fragment.date.format(fragment.isoDateFormatter))
                putString("arg_type", mealType)
            }
        }
        // The detail replaces what main_container shows and goes on the back stack, so back
        // returns to the dashboard.
        fragment.parentFragmentManager.beginTransaction().replace(R.id.main_container, detail).addToBackStack(null).commit()
    }
}
