/*
 * A no-argument callback whose kind picks one of two screen actions. Kind 0 reloads a date on
 * DayDetailsFragment after a toast, and any other kind clears stored profile values for
 * SettingsFragment. host and argument must have the types each kind casts them to, or invoke
 * throws ClassCastException.
 */
package app.meal.section

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.application.ui.day.DayDetailsFragment
import com.application.ui.settings.SettingsFragment

class DayRegenerateAction(
    private val host: Fragment,
    private val argument: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        0 -> {
            val fragment = host as DayDetailsFragment
            val date = argument as String
            Toast.makeText(fragment.requireContext(), "Day regenerated", Toast.LENGTH_SHORT).show()
            fragment.viewModel.loadDate(date)
        }
        else -> {
            val settings = host as SettingsFragment
            val context = argument as Context
            // Only the height and age keys are removed and other preferences stay; apply()
            // persists asynchronously, so the toast can appear before the write finishes.
            settings.profilePrefs.preferences.edit()
                .remove("height_cm")
                .remove("age_years")
                .apply()
            Toast.makeText(context, "Data cleared", Toast.LENGTH_SHORT).show()
        }
    }
}
