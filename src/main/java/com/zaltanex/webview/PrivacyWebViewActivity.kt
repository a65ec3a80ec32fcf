/*
 * Hosts a WebView that loads the URL from its launch intent with the plugin's user agent, and
 * keeps a loading overlay, a progress bar, swipe refresh and a connection-error overlay in step
 * with the page and the network. onCreate reads the extras that createIntent writes, exposes its
 * views through public fields, and hands `this` to the client, chrome-client and result-handler
 * objects, which drive the show and hide methods below. Network changes, swipe refresh, the retry
 * button and the auto-retry countdown all launch the same ConnectionStateCoroutine on
 * activityScope, each with its own kind number. onDestroy stops the countdown, the network
 * callback and the scope before destroying the view.
 */
package com.zaltanex.webview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.privacy2.ActivityRunnable
import app.privacy2.ChromeClientAdapter
import app.privacy2.ConnectionStateCoroutine
import app.privacy2.DialogActionListener
import app.privacy2.MoveToBackListener
import app.privacy2.PermissionDialogListener
import app.privacy2.PrivacyJsBridge
import app.privacy2.WebViewClientAdapter
import app.privacy2.WebViewResultHandler
import com.zaltanex.ResourceIds as R
import com.zaltanex.ZaltaNex
import com.zaltanex.databinding.ActivityPrivacyWebviewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The plugin's web view: the privacy policy (with the accept bridge), customer support or any page, with the
 * analytics parameters already in its URL.
 */
class PrivacyWebViewActivity : AppCompatActivity() {
    /**
     * Set in onCreate; every method here that reads binding must run after that, or lateinit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPrivacyWebviewBinding

    /**
     * The views and flags below are public so the adapter and handler objects built with this
     * activity can read and change them; webView is set to null in onDestroy, so later readers see
     * null.
     */
    @JvmField
    var webView: WebView? = null

    @JvmField
    var loadingView: View? = null
    var progressBar: ProgressBar? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var connectionErrorOverlay: View? = null

    /**
     * Filled from the intent in onCreate; a missing extra leaves an empty string, which is still
     * passed to loadUrl.
     */
    var url: String = ""
    /**
     * Chooses the title and whether the JavaScript bridge is added; isAutomatic changes back
     * handling and turns on the auto retry.
     */
    var isPrivacyPolicy = false
    var isAutomatic = false
    var webViewNavigated = false
    var webViewOpenedNotified = false

    /**
     * Public so the objects built with this activity can reach them while a file chooser or
     * permission request is in flight.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var pendingPermissionRequest: PermissionRequest? = null
    val grantedCameraSites: MutableSet<String> = mutableSetOf()

    /**
     * Registered in property initializers, because AndroidX requires registration before the
     * activity is started; each result builds a new WebViewResultHandler, kind 1 for the file
     * chooser and kind 0 for the camera permission.
     */
    val fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { WebViewResultHandler(this, 1).onActivityResult(it) }
    val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { WebViewResultHandler(this, 0).onActivityResult(it) }

    /**
     * Main dispatcher: the connection checks touch the WebView right after they resume.
     */
    val activityScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Holds the posted Runnable so that cancelSlowConnectionDetection can remove exactly that one.
     */
    private var slowConnectionTimer: Runnable? = null
    /**
     * At most one countdown runs at a time: startAutoRetry cancels the previous one before
     * starting another.
     */
    private var autoRetryTimer: CountDownTimer? = null
    /**
     * Set by startSlowConnectionDetection; while still 0, hideProgressBarWithMinTime measures from
     * the epoch and so hides the bar with no delay.
     */
    private var progressShownAt = 0L

    /**
     * Gaining and losing a network both launch the same check, kind 3; the callbacks arrive on a
     * ConnectivityManager thread, and launching on activityScope moves the work to the main
     * thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 3).run() }
        }

        override fun onLost(network: Network) {
            activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 3).run() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The insets listener is also a WebViewResultHandler, with kind 1.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WebViewResultHandler(this, 1))
        window.statusBarColor = ContextCompat.getColor(this, R.color.privacy_plugin_status_bar)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.privacy_plugin_navigation_bar)
        // Uses only the first of the host app's orientations; a null or empty list leaves the
        // orientation unchanged.
        ZaltaNex.hostAppOrientations?.firstOrNull()?.let { requestedOrientation = it }

        url = intent.getStringExtra(EXTRA_URL) ?: ""
        isPrivacyPolicy = intent.getBooleanExtra(EXTRA_PRIVACY_POLICY, false)
        isAutomatic = intent.getBooleanExtra(EXTRA_AUTOMATIC, false)
        // Any page that is not the privacy policy gets the customer-support title.
        title = getString(if (isPrivacyPolicy) R.string.privacy_policy else R.string.customer_support)

        // The private binding is not reachable from outside, so these fields are what the other
        // objects use.
        webView = binding.webview
        loadingView = binding.loadingOverlay
        progressBar = binding.progressBar
        swipeRefreshLayout = binding.swipeRefresh
        connectionErrorOverlay = binding.connectionErrorOverlay

        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            // The same user agent is also sent as a request header in loadUrl below.
            userAgentString = ZaltaNex.userAgent
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true)
        // Both clients are built with KIND_MAIN.
        binding.webview.webViewClient = WebViewClientAdapter(this, ChromeClientAdapter.KIND_MAIN)
        binding.webview.webChromeClient = ChromeClientAdapter(this, ChromeClientAdapter.KIND_MAIN)
        // Only policy pages get the bridge; its JavaScript name is the config's privacyCallback,
        // or "acceptPriv" when the config or that value is null.
        if (isPrivacyPolicy) {
            binding.webview.addJavascriptInterface(PrivacyJsBridge(this), ZaltaNex.config?.privacyCallback ?: "acceptPriv")
        }

        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.privacy_plugin_primary),
            ContextCompat.getColor(this, R.color.privacy_plugin_accent)
        )
        // Swipe refresh and the retry button both launch kind 2 of the connection check.
        binding.swipeRefresh.setOnRefreshListener { activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 2).run() } }
        binding.retryButton.setOnClickListener { activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 2).run() } }
        // The callback is always enabled, so the system back never finishes the activity directly;
        // onBack decides what happens.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        })
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)

        // Shown before the load starts; handlePageFinished or showConnectionOverlay hides it
        // again.
        showLoadingState(true)
        binding.webview.loadUrl(url, mapOf("User-Agent" to ZaltaNex.userAgent))
        // The first connection check, kind 0, runs alongside the page load rather than before it.
        activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 0).run() }
    }

    /**
     * Web history first; the automatic policy must be accepted, so leaving it asks first; otherwise the view closes.
     */
    private fun onBack() {
        // Reading the var into a local lets the null check hold for the calls that follow.
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else if (isAutomatic) {
            AlertDialog.Builder(this)
                .setTitle(R.string.quit_confirmation_title)
                .setMessage(R.string.quit_confirmation_message)
                .setPositiveButton(R.string.quit_confirmation_yes, MoveToBackListener(this))
                .setNegativeButton(R.string.quit_confirmation_cancel, null)
                .show()
        } else {
            // The plugin is told about the back press first; finish then leads to onDestroy, which
            // also reports the view as closed.
            ZaltaNex.handleBackButtonPress()
            finish()
        }
    }

    fun showLoadingState(show: Boolean) {
        binding.loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The slow-connection timer is cancelled first, so that it cannot bring the overlay back after
     * it has been hidden; this also stops the swipe spinner.
     */
    fun handlePageFinished() {
        cancelSlowConnectionDetection()
        showLoadingState(false)
        hideProgressBarWithMinTime()
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * The bar stays visible at least MIN_PROGRESS_MS, so a fast page does not flash it.
     */
    fun hideProgressBarWithMinTime() {
        // Example: a bar shown 200 ms ago is hidden after 300 more ms, while one shown 800 ms ago
        // gives -300, which coerceAtLeast turns into 0, so it hides at once.
        val shownFor = System.currentTimeMillis() - progressShownAt
        binding.progressBar.postDelayed({ binding.progressBar.visibility = View.GONE }, (MIN_PROGRESS_MS - shownFor).coerceAtLeast(0))
    }

    /**
     * A page that has not finished within SLOW_CONNECTION_MS shows the loading overlay; a finished page hides it.
     */
    fun startSlowConnectionDetection() {
        // Cancelling first leaves at most one pending timer, even when loads start one after
        // another.
        cancelSlowConnectionDetection()
        // Records when the bar appeared, for the minimum display time in
        // hideProgressBarWithMinTime.
        progressShownAt = System.currentTimeMillis()
        binding.progressBar.visibility = View.VISIBLE
        val timer = Runnable { showLoadingState(true) }
        slowConnectionTimer = timer
        // Unless handlePageFinished or showConnectionOverlay cancels it first, the overlay appears
        // after 3000 ms.
        binding.root.postDelayed(timer, SLOW_CONNECTION_MS)
    }

    /**
     * Every cancellation, even one with no pending timer, also posts an ActivityRunnable with kind
     * 0 to the main queue.
     */
    private fun cancelSlowConnectionDetection() {
        slowConnectionTimer?.let { binding.root.removeCallbacks(it) }
        slowConnectionTimer = null
        binding.root.post(ActivityRunnable(this, 0))
    }

    fun showConnectionOverlay() {
        // Cancelling the detection keeps the slow-connection timer from showing the loading
        // overlay once the error is on screen; only automatic mode retries by itself, while other
        // pages wait for the button or a swipe.
        cancelSlowConnectionDetection()
        showLoadingState(false)
        binding.connectionErrorOverlay.visibility = View.VISIBLE
        if (isAutomatic) {
            startAutoRetry()
        }
    }

    /**
     * Safe to call with no countdown running; the text is cleared so that a stale countdown does
     * not remain when the overlay is shown again.
     */
    fun hideConnectionOverlay() {
        autoRetryTimer?.cancel()
        binding.autoRetryText.text = ""
        binding.connectionErrorOverlay.visibility = View.GONE
    }

    /**
     * Counts down in the overlay, then checks the connection again.
     */
    fun startAutoRetry() {
        // Cancelling first keeps repeated calls to showConnectionOverlay from stacking countdowns.
        autoRetryTimer?.cancel()
        autoRetryTimer = object : CountDownTimer(AUTO_RETRY_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding 999 rounds up to whole seconds: 4200 ms left shows 5 s and 1 ms shows 1
                // s, so 0 s is never shown.
                binding.autoRetryText.text = "Retrying in ${(millisUntilFinished + 999) / 1000} s"
            }

            override fun onFinish() {
                binding.autoRetryText.text = ""
                // After the countdown, kind 1 of the connection check runs.
                activityScope.launch { ConnectionStateCoroutine(this@PrivacyWebViewActivity, 1).run() }
            }
        }.start()
    }

    /**
     * Checks the app's own runtime permission; the per-site choices are kept separately in
     * grantedCameraSites.
     */
    fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * The host is shown on its own line under the message; both buttons get the same request and
     * host, allow through PermissionDialogListener and deny through DialogActionListener, each
     * with kind 0.
     */
    fun showCameraPermissionDialog(host: String, request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setTitle(R.string.camera_permission_title)
            .setMessage(getString(R.string.camera_permission_message) + "\n" + host)
            .setPositiveButton(R.string.camera_permission_allow, PermissionDialogListener(this, request, host, 0))
            .setNegativeButton(R.string.camera_permission_deny, DialogActionListener(0, request, host))
            .show()
    }

    /**
     * Informational only: with a null listener, OK just dismisses the dialog.
     */
    fun showAppNotInstalledDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_not_installed_title)
            .setMessage(R.string.app_not_installed_message)
            .setPositiveButton(R.string.app_not_installed_ok, null)
            .show()
    }

    /**
     * The countdown is cancelled first so its onFinish cannot launch on a cancelled scope; then
     * the callback is unregistered and the scope cancelled, which stops pending checks, before the
     * view is destroyed and cleared; super runs last.
     */
    override fun onDestroy() {
        autoRetryTimer?.cancel()
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        activityScope.cancel()
        ZaltaNex.notifyWebViewClosed()
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        /**
         * The keys are private, so createIntent is the only way to fill the extras that onCreate
         * reads.
         */
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_PRIVACY_POLICY = "extra_privacy_policy"
        private const val EXTRA_AUTOMATIC = "extra_automatic"
        /**
         * MIN_PROGRESS_MS is the shortest time the progress bar stays visible, SLOW_CONNECTION_MS
         * the wait before the loading overlay appears, and AUTO_RETRY_MS the length of the retry
         * countdown.
         */
        private const val MIN_PROGRESS_MS = 500L
        private const val SLOW_CONNECTION_MS = 3000L
        private const val AUTO_RETRY_MS = 5000L

        /**
         * Links to these hosts open the Diia app rather than the page.
         */
        val trustedHosts: Set<String> = setOf("diia.app", "diia.page.link")

        /**
         * Writes exactly the three extras that onCreate reads; passing isAutomatic as true enables
         * the quit confirmation and the auto retry.
         */
        fun createIntent(context: Context, url: String, isPrivacyPolicy: Boolean, isAutomatic: Boolean): Intent =
            Intent(context, PrivacyWebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_PRIVACY_POLICY, isPrivacyPolicy)
                .putExtra(EXTRA_AUTOMATIC, isAutomatic)
    }
}
