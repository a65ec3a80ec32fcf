package com.zaltanex.webview

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.privacy2.PrivacyJsBridge
import com.zaltanex.ResourceIds
import com.application.SplashActivity
import com.application.resetApp
import com.application.ui.privacy.PrivacyLauncherActivity
import com.application.waitFor
import com.zaltanex.ZaltaNex
import com.zaltanex.ZaltaNexState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class PrivacyPluginTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = resetApp()

    private fun network(vararg capabilities: Int) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
    }

    private fun nextActivity(): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun aValidatedNetworkOpensThePolicyAndAcceptingCarriesConsentOn() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val launcher = Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup().get()
        val policy = nextActivity()
        assertEquals(PrivacyWebViewActivity::class.java.name, policy.component!!.className)
        val url = policy.getStringExtra("extra_url")!!
        assertTrue(url, url.startsWith("https://app.example/privacy/?"))
        assertTrue(url, url.contains("id=${ZaltaNex.userId}") && ZaltaNex.userId.isNotEmpty())
        assertTrue(url, url.contains("consentFlag=false"))
        waitFor { ZaltaNex.state.value == ZaltaNexState.READY }
        assertFalse(launcher.isFinishing)

        val webView = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, policy).setup()
        PrivacyJsBridge(webView.get()).onPrivacyAccepted()
        waitFor { webView.get().isFinishing }
        webView.destroy()
        // The launcher goes on once the page closes.
        assertEquals(SplashActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(app.getSharedPreferences("privacy_plugin_prefs", Context.MODE_PRIVATE).getBoolean("consentFlag", false))
        assertTrue(ZaltaNex.buildPrivacyUrl().contains("consentFlag=true"))
    }

    @Test
    fun withoutNetworkTheStartIsReadyAndNothingOpens() {
        network()
        Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup()
        waitFor { ZaltaNex.state.value == ZaltaNexState.READY }
        assertEquals(SplashActivity::class.java.name, nextActivity().component!!.className)
    }

    @Test
    fun theErrorOverlayShowsWithoutConnectionAndRetryReloadsOnceConnected() {
        network()
        val intent = PrivacyWebViewActivity.createIntent(app, ZaltaNex.buildSupportUrl(), false, false)
        val activity = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, intent).setup().get()
        val overlay = activity.connectionErrorOverlay!!
        waitFor { overlay.visibility == View.VISIBLE }
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        activity.findViewById<View>(ResourceIds.id.retry_button).performClick()
        waitFor { shadowOf(activity.webView).reloadInvocations == 1 }
    }

    @Test
    fun backOnTheAutomaticPageAsksBeforeLeaving() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val intent = PrivacyWebViewActivity.createIntent(app, ZaltaNex.buildPrivacyUrl(), true, true)
        val activity = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, intent).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }
}
