/*
 * Supplies two goals-screen actions by kind: kind 0 builds a GoalsViewModelFactory over the
 * application database's dailyPlanDao, and any other kind confirms a save with a short toast and
 * opens the dashboard.
 */
package app.goals

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.application.App
import com.application.MainActivity
import com.application.ui.goals.GoalsFragment

internal class GoalSaveAction(
    private val kind: Int,
    private val fragment: GoalsFragment,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val application = fragment.requireActivity().application as App
                val factory = GoalsViewModelFactory(application.database.dailyPlanDao())
                factory
            }

            else -> {
                val innerFragment: Fragment = fragment
                // When the host activity is not a MainActivity, navigation is skipped and only the
                // toast shows.
                Toast.makeText(innerFragment.requireContext(), "Goal saved", Toast.LENGTH_SHORT).show()
                (innerFragment.activity as? MainActivity)?.openDashboardFragment()
                Unit
            }
        }
}
