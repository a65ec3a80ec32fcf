/*
 * Collects a flow of plugin events by passing each one, in order, to the launcher activity's
 * onPrivacyEvent; emit returns when that call returns.
 */
package app.coroutines

import com.application.ui.privacy.PrivacyLauncherActivity
import com.zaltanex.ZaltaNexEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands the plugin's events to the launcher; kind 2 is the launcher's.
 */
class PrivacyLauncherCollector(private val activity: PrivacyLauncherActivity, private val kind: Int) : FlowCollector<ZaltaNexEvent> {
    override suspend fun emit(value: ZaltaNexEvent) = activity.onPrivacyEvent(value)
}
