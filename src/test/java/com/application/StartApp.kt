/*
 * Drives a whole app start under Robolectric and prints what each screen shows; apart from the
 * waits, it asserts nothing. It builds the launcher, then repeatedly takes the activity that the
 * previous one started, and it advances the main looper's clock by hand for the delays between
 * screens. next waits for the next started intent and builds that activity, and texts gathers the
 * visible, non-blank texts depth first. It ends by resetting the process singletons.
 */
package com.application

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.application.ui.privacy.PrivacyLauncherActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host here, Robolectric: the launcher, the splash, then MainActivity, and prints the
 * texts the screen shows. Run it with `mvn -B test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun next(): Activity {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        var intent: android.content.Intent? = null
        waitFor { app.nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        // The class comes from the intent's component name; setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, because the recursion never reaches the children
        // of a hidden group.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup()
        val splash = next()
        println("${splash.javaClass.simpleName}: ${texts(splash.window.decorView)}")
        // Advances the looper clock 2600 ms so that messages the splash posted with delays up to
        // that time run before the next activity is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        val main = next()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Waits until the dashboard shows loaded data, recognised by text that starts with
        // "Recommended" or contains "kcal".
        waitFor { texts(main.window.decorView).any { it.startsWith("Recommended") || it.contains("kcal") } }
        println("${main.javaClass.simpleName}: ${texts(main.window.decorView)}")
        resetApp()
    }
}
