/*
 * Runs one of several jobs chosen by kind, casting context to whatever that job needs. Kind 0
 * returns a user agent string, kind 1 keeps a meals list in step with the database, kind 2 wipes
 * the database tables and the UserData preferences, and any other kind returns whether a
 * SharingCommand is not START. The class is itself a suspending function of a CoroutineScope, so
 * it can be launched directly; invoking it calls run and drops the result.
 */
package app.device

import android.app.Application
import android.content.Context
import android.webkit.WebSettings
import com.application.data.database.AppDatabase
import com.application.ui.meals.DailyMealsFragment
import com.zaltanex.ZaltaNex
import app.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingCommand

internal class DeviceUserAgentTask(
    private val kind: Int,
    private val context: Any,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The launchable form, which runs the task of kind.
     */
    constructor(context: Any, completion: Any?, kind: Int) : this(kind, context)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any =
        when (kind) {
            0 -> {
                try {
                    // Any exception here, such as the !! meeting null or a context that is not a
                    // Context, makes the branch return the fixed fallback string instead.
                    val userAgent = WebSettings.getDefaultUserAgent(context as Context)!!
                    // Removes the "; wv" and " Version/4.0" tokens wherever they appear; the
                    // untouched string is logged first, then the shortened one.
                    val cleanUserAgent = userAgent
                        .replace("; wv", "")
                        .replace(" Version/4.0", "")

                    ZaltaNex.logDebug("DeviceInfoHelper", "Original user agent: $userAgent")
                    cleanUserAgent
                        .also { ZaltaNex.logDebug("DeviceInfoHelper", "OAuth-compatible user agent: $it") }
                } catch (e: Exception) {
                    "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/128.0.0.0 Mobile Safari/537.36"
                }
            }

            1 -> {
                // The day's meals follow the database into the list.
                val fragment = context as DailyMealsFragment
                // collect suspends while the flow stays open, so this branch returns only when the
                // flow completes or the coroutine is cancelled; each emitted list replaces the
                // adapter's contents.
                fragment.viewModel.rows(fragment.date).collect { fragment.adapter.submitList(it) }
            }

            2 -> {
                val viewModel = context as SettingsViewModel
                // Tables are cleared before the UserData preferences; apply writes the emptied
                // preferences asynchronously.
                AppDatabase.getInstance(viewModel.getApplication<Application>()).clearAllTables()

                viewModel.getApplication<Application>()
                    .getSharedPreferences("UserData", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()
            }

            else -> (context as SharingCommand) != SharingCommand.START
        }
}
