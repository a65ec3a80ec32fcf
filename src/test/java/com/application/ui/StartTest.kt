/*
 * Follows the launch path step by step: the launcher starts SplashActivity and finishes, the
 * splash shows a loading fragment and then the splash fragment as the clock advances, and then it
 * starts MainActivity with show_welcome set. With no goal stored, MainActivity puts the goals
 * screen on top of the dashboard. The test advances the main looper's clock by hand, so it decides
 * when each delayed handoff runs. Activities are built explicitly from the captured intents,
 * because Robolectric records a start without creating the activity.
 */
package com.application.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.application.MainActivity
import com.application.R
import com.application.SplashActivity
import com.application.resetApp
import com.application.ui.goals.GoalsFragment
import com.application.ui.home.HomeDashboardFragment
import com.application.ui.onboarding.LoadingFragment
import com.application.ui.onboarding.SplashFragment
import com.application.ui.privacy.PrivacyLauncherActivity
import com.application.waitFor
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so the shadow is fetched again on each use.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = resetApp()

    private fun nextActivity(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields the next start in
        // order.
        waitFor { app.nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun launchRunsThroughTheSplashToTheDashboardAndTheGoals() {
        val launcher = Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup().get()
        val splashIntent = nextActivity()
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
        assertTrue(launcher.isFinishing)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        // The loading fragment's container is looked up by a raw resource id.
        assertTrue(splash.supportFragmentManager.findFragmentById(2131231289) is LoadingFragment)
        // 1200 ms and then 1400 ms more add up to the 2600 ms that StartApp advances in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.splash_fragment_container) is SplashFragment)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        val mainIntent = nextActivity()
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        // The default is false, so true proves that the extra was set.
        assertTrue(mainIntent.getBooleanExtra("show_welcome", false))
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        val fragments = main.supportFragmentManager
        // No goal is stored yet, so the goals screen follows the dashboard.
        waitFor { fragments.findFragmentById(R.id.main_container) is GoalsFragment }
        // Popping reveals the dashboard, which proves the goals screen was pushed onto the back
        // stack above it.
        fragments.popBackStack()
        waitFor { fragments.findFragmentById(R.id.main_container) is HomeDashboardFragment }
    }
}
