package com.zaltanex.webview

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.zaltanex.ZaltaNex
import com.zaltanex.ResourceIds as R

/**
 * Hosts a popup window. The Message passed in createIntent carries a WebView.WebViewTransport
 * whose webView must be set to this activity's WebView and then sent.
 */
class PopupWebViewActivity : AppCompatActivity() {
    
    private lateinit var toolbar: Toolbar
    lateinit var titleTextView: TextView
    private lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    
    private var resultMessage: Message? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Take the Message that createIntent kept. Without one resultMessage stays null, and
        // setupResultMessage then does nothing.
        resultMessage = pendingResultMessage
        pendingResultMessage = null
        
        // The findViewById calls below return null before the layout is set, which would break the
        // lateinit assignments.
        setContentView(R.layout.activity_popup_webview)
        
        // Initialize views
        toolbar = findViewById(R.id.toolbar)
        titleTextView = findViewById(R.id.title_text)
        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.progress_bar)
        
        setupToolbar()
        setupWebView()
        // Must follow setupWebView so the transport hands over a WebView whose settings, cookies
        // and clients are already applied.
        setupResultMessage()
        setupBackButtonHandling()
    }
    
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener { finish() }
        titleTextView.text = getString(R.string.popup_window_title)
    }
    
    private fun setupWebView() {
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
            // Pages loaded from file URLs may not read other files or other origins, even though
            // allowFileAccess is true.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            
            // Enable multiple windows for popup support
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            
            // Cross-domain tracking settings
            databaseEnabled = true
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            
            // Geolocation stays disabled
            setGeolocationEnabled(false)
        }
        
        // Allow third-party cookies for this WebView
        android.webkit.CookieManager.getInstance().apply {
            // Third-party cookie acceptance is per WebView, so it is set on this instance rather
            // than globally.
            setAcceptThirdPartyCookies(webView, true)
        }
        
        // CRITICAL: Disable Payment Request API for popup (forces traditional Google Pay popup)
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.PAYMENT_REQUEST)) {
            // WebSettingsCompat throws on devices without the PAYMENT_REQUEST feature, so the call
            // is guarded.
            androidx.webkit.WebSettingsCompat.setPaymentRequestEnabled(webView.settings, false) // FALSE = use traditional popup
            ZaltaNex.logDebug("PopupWebViewActivity", "Payment Request API DISABLED in PopupWebViewActivity - using traditional approach")
        } else {
            ZaltaNex.logDebug("PopupWebViewActivity", "Payment Request API not supported on this device")
        }
        
        // Log cross-domain configuration for debugging
        ZaltaNex.logDebug("PopupWebViewActivity", "Cross-domain tracking configured: " +
            "domStorage=${webView.settings.domStorageEnabled}, " +
            "database=${webView.settings.databaseEnabled}, " +
            "cache=${webView.settings.cacheMode}, " +
            "thirdPartyCookies=true, " +
            "contentAccess=${webView.settings.allowContentAccess}")
        
        // Log payment configuration for debugging
        ZaltaNex.logDebug("PopupWebViewActivity", "PopupWebViewActivity payment settings configured for Google Pay")
        
        // Set WebViewClient for PopupWebViewActivity
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = android.view.View.VISIBLE
            }
            
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = android.view.View.GONE
            }
        }
        
        // Set WebChromeClient for PopupWebViewActivity
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // Both clients toggle the bar. Reaching 100 hides it even if onPageFinished has
                // not fired yet.
                progressBar.visibility = if (newProgress < 100) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }
            }
            
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A null or empty title keeps the previous text, initially popup_window_title.
                if (title != null && title.isNotEmpty()) {
                    titleTextView.text = title
                }
            }
        }
    }
    
    private fun setupResultMessage() {
        // Connect the WebView transport to the new WebView
        resultMessage?.let { msg ->
            (msg.obj as? WebView.WebViewTransport)?.webView = webView
            
            // Send the message back to complete the popup
            msg.sendToTarget()
            // After sendToTarget the Message belongs to its target Handler. The popup only
            // completes once this transport is delivered.
            ZaltaNex.logDebug("PopupWebViewActivity", "WebView transport connected - Google Pay popup ready")
        }
    }
    
    private fun setupBackButtonHandling() {
        // Enabled for the activity's lifetime. Back walks the WebView history first and closes
        // only when none is left.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    closePopup()
                }
            }
        })
    }
    
    fun closePopup() {
        finish()
    }
    
    companion object {
        // The Message holds the WebView transport and its target Handler, which cannot be
        // parcelled into an extra, so it waits here for the next onCreate in this process.
        private var pendingResultMessage: Message? = null
        
        /**
         * onCreate takes the Message kept here. Without it the activity shows an unconnected
         * WebView.
         */
        fun createIntent(context: android.content.Context, resultMsg: Message): Intent {
            pendingResultMessage = resultMsg
            return Intent(context, PopupWebViewActivity::class.java)
        }
    }
}
