/*
 * Drives the privacy consent flow under Robolectric: the launcher activity, the web page activity
 * that shows the policy or support page, the JavaScript bridge, and the ZaltaNex object whose
 * state and URLs the tests read. Each test first sets what the active network reports through
 * network(), then builds activities with setup(), which takes them to the resumed state, and polls
 * with waitFor until asynchronous work has settled. Started activities are taken from the
 * application shadow's queue one at a time, so the order of nextActivity calls follows the order
 * in which activities were started.
 */
package com.zaltanex.webview

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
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

    /**
     * Replaces the capability set of the active network; with no arguments it reports none, which
     * the tests use as having no connection.
     */
    private fun network(vararg capabilities: Int) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the start after the
     * one the previous call took.
     */
    private fun nextActivity(): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Passes false for both flags, unlike the back-press test, which passes true for both and gets
     * a confirmation dialog on back.
     */
    private fun supportPage(): PrivacyWebViewActivity {
        val intent = PrivacyWebViewActivity.createIntent(app, ZaltaNex.buildSupportUrl(), false, false)
        return Robolectric.buildActivity(PrivacyWebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun aValidatedNetworkOpensThePolicyAndAcceptingCarriesConsentOn() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val launcher = Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup().get()
        val policy = nextActivity()
        assertEquals(PrivacyWebViewActivity::class.java.name, policy.component!!.className)
        // The launcher hands the URL over in the extra_url extra, and consent is still false
        // because nothing has been accepted yet.
        val url = policy.getStringExtra("extra_url")!!
        assertTrue(url, url.startsWith("https://app.example/privacy/?"))
        // The isNotEmpty check keeps an empty userId from passing through a bare id= match.
        assertTrue(url, url.contains("id=${ZaltaNex.userId}") && ZaltaNex.userId.isNotEmpty())
        assertTrue(url, url.contains("consentFlag=false"))
        waitFor { ZaltaNex.state.value == ZaltaNexState.READY }
        // The launcher stays open while the policy page is shown and starts the splash screen only
        // after the page closes.
        assertFalse(launcher.isFinishing)

        // Built from the very intent the launcher started, so the page gets the same URL and
        // flags.
        val webView = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, policy).setup()
        // Calls onPrivacyAccepted on a bridge made for this activity, without any page script
        // running.
        PrivacyJsBridge(webView.get()).onPrivacyAccepted()
        waitFor { webView.get().isFinishing }
        webView.destroy()
        // The launcher goes on once the page closes.
        assertEquals(SplashActivity::class.java.name, nextActivity().component!!.className)
        // Consent is kept under consentFlag in privacy_plugin_prefs, and URLs built afterwards
        // carry it as true.
        assertTrue(app.getSharedPreferences("privacy_plugin_prefs", Context.MODE_PRIVATE).getBoolean("consentFlag", false))
        assertTrue(ZaltaNex.buildPrivacyUrl().contains("consentFlag=true"))
    }

    @Test
    fun withoutNetworkTheStartIsReadyAndNothingOpens() {
        network()
        Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup()
        // Without a connection the start still reaches READY, and the first activity started is
        // the splash screen, so no policy page opened before it.
        waitFor { ZaltaNex.state.value == ZaltaNexState.READY }
        assertEquals(SplashActivity::class.java.name, nextActivity().component!!.className)
    }

    @Test
    fun theErrorOverlayShowsWithoutConnectionAndRetryReloadsOnceConnected() {
        network()
        val activity = supportPage()
        // The !! makes the test fail at once if the support page has no overlay.
        val overlay = activity.connectionErrorOverlay!!
        // The overlay may only appear after asynchronous work, so it is awaited rather than
        // checked at once.
        waitFor { overlay.visibility == View.VISIBLE }
        // INTERNET alone, without VALIDATED, is enough for retry to count as connected.
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        activity.findViewById<View>(ResourceIds.id.retry_button).performClick()
        // The shadow counts reload calls; exactly one means retry reloaded the WebView once.
        waitFor { shadowOf(activity.webView).reloadInvocations == 1 }
    }

    @Test
    fun backOnTheAutomaticPageAsksBeforeLeaving() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Both flags true: this is the automatic policy page, on which back must not leave
        // directly.
        val intent = PrivacyWebViewActivity.createIntent(app, ZaltaNex.buildPrivacyUrl(), true, true)
        val activity = Robolectric.buildActivity(PrivacyWebViewActivity::class.java, intent).setup().get()
        // Back goes through the dispatcher, so a registered callback handles it instead of the
        // activity simply finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun twoStartsBeforeTheFirstRunsOpenThePolicyOnce() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Both starts are made before either has run, which is the case that must still lead to a
        // single policy page.
        ZaltaNex.startInitialization()
        ZaltaNex.startInitialization()
        waitFor { ZaltaNex.state.value == ZaltaNexState.READY }
        // After READY it waits another half second, so a second start of the page would have time
        // to show up before counting.
        val settled = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settled }
        // generateSequence drains the start queue until it yields null, so the count covers every
        // activity started; exactly one is expected.
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count())
    }

    @Test
    fun anAllowedSiteGetsTheCameraAloneWhateverElseItAsks() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val activity = supportPage()
        // The chrome client set on the WebView is the one that answers permission prompts.
        val client = shadowOf(activity.webView).webChromeClient
        val granted = mutableListOf<List<String>>()
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://app.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources.toList() }
            override fun deny() = Unit
        }
        // Presses the positive button of the latest dialog.
        fun allow() {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs what the click posted, so the grant or the system prompt
            // has happened before the next step.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Without the app's camera permission, allowing asks the system first.
        client.onPermissionRequest(request)
        allow()
        // The permission is granted in the shadow before the result is delivered, and the result
        // replays the code and permissions the activity asked for, so the activity sees a real
        // grant.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // With it, allowing answers at once and remembers the site, which is then not asked again.
        client.onPermissionRequest(request)
        allow()
        client.onPermissionRequest(request)
        // Three grants: after the system prompt, after the second dialog, and for the third
        // request with no dialog; each gives video capture only, though audio was asked too.
        assertEquals(List(3) { listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE) }, granted)
    }

    @Test
    fun aTrustedLinkThatNoAppOpensLeavesThePageStanding() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // as on a device, so an unopenable link fails to start instead of silently succeeding.
        shadowOf(app).checkActivities(true)
        val activity = supportPage()
        val webView = activity.webView!!
        // A main-frame GET with a user gesture to an outside https link.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://diia.app/sign")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // No app and no store, then the app without an activity for the link: both say so.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // The installed package has no activities, so the link still resolves to none.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ua.gov.diia.app" })
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // A popup window hands the link on the same way and closes.
        val window = Message.obtain(Handler(Looper.getMainLooper()), 0, webView.WebViewTransport())
        // true means the client takes the new window; it shows it as a PopupWebViewDialog.
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, window))
        val popup = ShadowDialog.getLatestDialog() as PopupWebViewDialog
        assertTrue(shadowOf(popup.webView).webViewClient.shouldOverrideUrlLoading(popup.webView, link))
        // After handing the link on, the popup has closed itself.
        assertFalse(popup.isShowing)
    }
}
