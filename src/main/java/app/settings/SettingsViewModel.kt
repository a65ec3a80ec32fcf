/*
 * On creation, reads the notifications flag from private settings preferences, defaulting to true
 * if unset, and wraps it with FlowBuilder.fromValue.
 */
package app.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.flow.FlowBuilder

class SettingsViewModel(
    app: Application
) : AndroidViewModel(app) {
    init {
        FlowBuilder.fromValue(
            app
                .getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
                .getBoolean("notifications_enabled", true)
        )
    }
}
