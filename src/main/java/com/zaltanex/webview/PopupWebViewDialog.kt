package com.zaltanex.webview

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.zaltanex.ZaltaNex
import com.zaltanex.ResourceIds as R

class PopupWebViewDialog(
    context: Context,
    private val resultMessage: Message
) : Dialog(context, R.style.Theme_ZaltaNex_PopupDialog) {
    
    companion object {
        val allowedHosts = setOf(
            "diia.app",
            "diia.page.link"
        )
    }
    
    lateinit var titleTextView: TextView
    private lateinit var closeButton: ImageButton
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_popup_webview)
        
        // Set dialog to 90% of screen width and 80% of screen height
        val window = window
        if (window != null) {
            val displayMetrics = context.resources.displayMetrics
            // Example: a 1080 x 2400 pixel display gives a 972 x 1920 window, and toInt drops any
            // fractional pixel.
            val width = (displayMetrics.widthPixels * 0.9).toInt()
            val height = (displayMetrics.heightPixels * 0.8).toInt()
            
            val layoutParams = window.attributes
            layoutParams.width = width
            layoutParams.height = height
            // Assigning the attributes back is what makes the window apply the new size; editing
            // the returned object alone does not notify it.
            window.attributes = layoutParams
        }
        
        // Initialize views
        titleTextView = findViewById(R.id.title_text)
        closeButton = findViewById(R.id.close_button)
        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.progress_bar)
        
        
        // Setup close button
        closeButton.setOnClickListener {
            dismiss()
        }
        
        // Set title
        titleTextView.text = context.getString(R.string.popup_window_title)
        
        // Handle back button
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only the key release is handled and consumed, while the press returns false and
                // passes on; back goes through the WebView history first and dismisses only when
                // nothing is left.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    dismiss()
                }
                true
            } else {
                false
            }
        }
        
        // Setup WebView settings
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true // Used for cross-domain tracking
            loadWithOverviewMode = true
            useWideViewPort = true
            
            // Zoom controls
            builtInZoomControls = false
            displayZoomControls = false
            
            // File and content access
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            
            // Enable multiple windows for popup support
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            
            // User agent provided by the plugin
            val userAgent = ZaltaNex.userAgent
            // The user agent is set during onCreate, ahead of the posted transport hand-off that
            // lets popup content reach this WebView.
            webView.settings.setUserAgentString(userAgent)
            ZaltaNex.logDebug("PopupWebView", "Popup WebView user agent: ${ZaltaNex.userAgent}")
            
            // Allow media playback without a user gesture
            mediaPlaybackRequiresUserGesture = false
            
            // Mixed content in compatibility mode
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            
            // Cross-domain tracking settings
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            
            // Disable geolocation
            setGeolocationEnabled(false)
        }
        
        // Enable third-party cookies for this WebView
        android.webkit.CookieManager.getInstance().apply {
            // Third-party cookie acceptance is set per WebView, so this instance needs its own
            // call whatever the opener's WebView allows.
            setAcceptThirdPartyCookies(webView, true)
        }
        
        // CRITICAL: Disable Payment Request API for popup (forces traditional Google Pay popup)
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.PAYMENT_REQUEST)) {
            // The feature check guards this call, since WebSettingsCompat throws
            // UnsupportedOperationException for a feature the installed WebView does not support.
            androidx.webkit.WebSettingsCompat.setPaymentRequestEnabled(webView.settings, false) // FALSE = use traditional popup
            ZaltaNex.logDebug("PopupWebView", "Payment Request API DISABLED in popup - using traditional popup approach")
        } else {
            ZaltaNex.logDebug("PopupWebView", "Payment Request API not supported on this device")
        }
        
        // Log cross-domain configuration for debugging
        ZaltaNex.logDebug("PopupWebView", "Cross-domain tracking configured: " +
            "domStorage=${webView.settings.domStorageEnabled}, " +
            "database=${webView.settings.databaseEnabled}, " +
            "cache=${webView.settings.cacheMode}, " +
            "thirdPartyCookies=true, " +
            "contentAccess=${webView.settings.allowContentAccess}")
        
        // Log payment configuration for debugging
        ZaltaNex.logDebug("PopupWebView", "Popup WebView payment settings: " +
            "supportMultipleWindows=${webView.settings.supportMultipleWindows()}, " +
            "javaScriptCanOpenWindows=${webView.settings.javaScriptCanOpenWindowsAutomatically}, " +
            "paymentRequestEnabled=${androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.PAYMENT_REQUEST)}")
        
        // Set WebViewClient for PopupWebView
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = android.view.View.VISIBLE
            }
            
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = android.view.View.GONE
            }
            
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request or URL returns false, so the WebView loads as usual.
                val uri = request?.url ?: return false
                if (uri.scheme == "intent") {
                    return handleIntentUri(uri.toString())
                }
                val host = uri.host
                if (host != null && host in allowedHosts) {
                    handleDiiaLink(uri)
                    // Returning true stops the WebView loading the link after handleDiiaLink
                    // passes it to another app.
                    return true
                }
                return false
            }
        }
        
        // Set WebChromeClient for PopupWebView
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // At 100 the bar hides, and onPageStarted shows it again for the next navigation.
                progressBar.visibility = if (newProgress < 100) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }
            }
            
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Update dialog title if WebView provides one
                if (title != null && title.isNotEmpty()) {
                    // A null or empty title keeps the previous text, which starts as the
                    // popup_window_title string.
                    titleTextView.text = title
                }
            }
        }
        
        // Connect the WebView transport
        webView.post {
            (resultMessage.obj as? WebView.WebViewTransport)?.webView = webView
            // Sending delivers the Message to its target Handler with the WebView just placed in
            // the transport. The surrounding post defers both steps until after onCreate has
            // applied all settings and clients. If obj is not a WebViewTransport, the Message is
            // still sent, but without a WebView.
            resultMessage.sendToTarget()
        }
    }
    
    // Opens a Diia link in the Diia app, or the Play Store page when the app is missing
    fun handleDiiaLink(uri: Uri) {
        try {
            // getPackageInfo throws when the package is not found, and any exception here is
            // treated as Diia being absent.
            context.packageManager.getPackageInfo("ua.gov.diia.app", 0)
        } catch (e: Exception) {
            val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ua.gov.diia.app"))
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without a store either, the failed start is logged and the popup still closes.
            try {
                context.startActivity(storeIntent)
            } catch (notFound: ActivityNotFoundException) {
                ZaltaNex.logWarning("PopupWebView", "No store to open for Diia", notFound)
            }
            // The dialog is dismissed whether or not a store activity started.
            dismiss()
            ZaltaNex.logDebug("PopupWebView", "Diia not installed in popup, redirecting to Play Store")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // setPackage limits resolution to the Diia package, and CATEGORY_BROWSABLE requires the
        // target activity to accept links launched from a browser.
        intent.setPackage("ua.gov.diia.app")
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An installed app with no activity for the link is logged, and the popup still closes.
        try {
            context.startActivity(intent)
        } catch (notFound: ActivityNotFoundException) {
            ZaltaNex.logWarning("PopupWebView", "No Diia activity opens $uri", notFound)
            dismiss()
            return
        }
        dismiss()
        ZaltaNex.logDebug("PopupWebView", "Diia link opened in app from popup: $uri")
    }
    
    // Launches an intent:// URI, falling back to browser_fallback_url or the Play Store
    fun handleIntentUri(url: String): Boolean {
        try {
            // parseUri reads the action, data, extras and other fields from the URI's
            // #Intent;...;end part; a malformed URI throws and goes to the catch.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing component and selector leaves only implicit matching, together with the
            // BROWSABLE category, so the URI cannot name an exact activity to start.
            intent.component = null
            intent.selector = null
            context.startActivity(intent)
            dismiss()
            ZaltaNex.logDebug("PopupWebView", "Intent URI handled successfully from popup: $url")
        } catch (e: Exception) {
            ZaltaNex.logWarning("PopupWebView", "Intent not found in popup, trying fallback", e)
            try {
                // The URI is parsed again here. If parsing was what failed the first time, this
                // throws too and ends in the error log. A string extra written as
                // S.browser_fallback_url=… in the URI is what this reads.
                val fallbackUrl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getStringExtra("browser_fallback_url")
                if (!fallbackUrl.isNullOrEmpty()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
                    dismiss()
                    ZaltaNex.logDebug("PopupWebView", "Intent fallback URL used from popup: $fallbackUrl")
                } else {
                    // With no fallback URL, the store page for ua.gov.diia.app opens, whatever app
                    // the intent named.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ua.gov.diia.app")))
                    dismiss()
                    ZaltaNex.logDebug("PopupWebView", "Intent fallback to Play Store for Diia from popup")
                }
            } catch (fallbackError: Exception) {
                // When the fallback also fails, dismiss is never reached and the dialog stays
                // open.
                ZaltaNex.logError("PopupWebView", "Failed to handle fallback for intent:// from popup", fallbackError)
            }
        }
        return true
    }
}
