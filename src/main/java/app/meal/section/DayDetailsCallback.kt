/*
 * Handles a result sent back to the day details screen, with kind choosing the branch. Kind 0
 * expects a meal type string and opens that meal section for the fragment's date. Any other kind
 * expects a Throwable and shows its message. An argument of the wrong type fails its cast with
 * ClassCastException.
 */
package app.meal.section

import android.os.Bundle
import android.widget.Toast
import com.application.R
import com.application.ui.day.DayDetailsFragment
import com.application.ui.day.MealSectionFragment

class DayDetailsCallback(
    private val kind: Int,
    private val fragment: DayDetailsFragment
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val t = arg as String
                // Added to the back stack so Back returns to the day details screen.
                fragment.getParentFragmentManager().beginTransaction()
                    .replace(
                        R.id.main_container,
                        MealSectionFragment().apply {
                            arguments = Bundle().apply {
                                putString("date", fragment.date.toString())
                                putString("type", t)
                            }
                        },
                        null
                    )
                    .addToBackStack(null)
                    .commit()
            }
            else -> {
                val t = arg as Throwable
                // A null message shows as "Error: null"; duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(
                    fragment.requireContext(),
                    "Error: ${t.message}",
                    1
                ).show()
            }
        }
    }
}
