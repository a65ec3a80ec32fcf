/*
 * Click handler for the settings screen whose kind chooses the action. Kind 0 asks for
 * confirmation before clearing all local data, kind 1 opens the customer support page, and any
 * other value opens the privacy policy. Both page openers catch any thrown exception and show it
 * as a short toast carrying its message instead of letting it propagate.
 */
package app.settings

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import app.privacy2.DialogActionListener
import com.application.ui.settings.SettingsFragment
import com.zaltanex.ZaltaNex

class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                AlertDialog.Builder(context)
                    .setTitle("Clear All Data")
                    .setMessage("This will remove all local data (plans, meals, progress). Continue?")
                    .setPositiveButton(
                        "Clear",
                        DialogActionListener(1, fragment, context)
                    )
                    .setNegativeButton("Cancel", null)
                    .show()
            }
            1 -> try {
                ZaltaNex.openCustomerSupport(fragment.requireContext())
            } catch (e: Exception) {
                Toast.makeText(
                    fragment.requireContext(),
                    ("Unable to open support page: ${ e.message }"),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> try {
                ZaltaNex.openPrivacyPolicy(fragment.requireContext())
            } catch (e: Exception) {
                Toast.makeText(
                    fragment.requireContext(),
                    ("Unable to open privacy policy: ${ e.message }"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
