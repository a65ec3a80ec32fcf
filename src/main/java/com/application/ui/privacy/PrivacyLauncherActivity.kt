/*
 * Entry activity that starts the privacy plugin and then moves on to SplashActivity exactly once
 * before finishing itself. There are two paths: the plugin's state reaching READY while no policy
 * page is open, or a WEBVIEW_CLOSED event after a CONNECTION_REQUIRED event opened one. The
 * continued flag keeps both paths from starting the splash twice.
 */
package com.application.ui.privacy

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.meal.section.observePrivacy
import com.application.SplashActivity
import com.zaltanex.ZaltaNex
import com.zaltanex.ZaltaNexEvent
import com.zaltanex.ZaltaNexEventType
import com.zaltanex.ZaltaNexState
import kotlinx.coroutines.launch

/**
 * The app's entry: starts the privacy plugin and goes on to the splash once the plugin is ready, or, when
 * the plugin opened its policy page, once that page closes.
 */
class PrivacyLauncherActivity : AppCompatActivity() {
    private var policyOpen = false
    private var continued = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events have no replay: the collector is in place before the plugin starts.
        lifecycleScope.launch { observePrivacy(this@PrivacyLauncherActivity) }
        ZaltaNex.startInitialization()
        ZaltaNex.state.observe(this) { state ->
            if (state == ZaltaNexState.READY && !policyOpen) continueToApp()
        }
    }

    fun onPrivacyEvent(event: ZaltaNexEvent) {
        when (event.type) {
            // After this, READY waits for the page to close.
            ZaltaNexEventType.CONNECTION_REQUIRED -> policyOpen = true
            ZaltaNexEventType.WEBVIEW_CLOSED -> if (policyOpen) continueToApp()
            else -> Unit
        }
    }

    private fun continueToApp() {
        if (continued) return
        continued = true
        startActivity(Intent(this, SplashActivity::class.java))
        // Finishing means Back from the splash does not return here.
        finish()
    }
}
