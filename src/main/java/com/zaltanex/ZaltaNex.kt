/*
 * Gathers a set of identifiers when the plugin starts, keeps some of them in shared preferences,
 * and opens web pages with those identifiers added as query parameters. init stores the
 * application context and config, then either starts the gathering coroutine or leaves it for a
 * later startInitialization call. That coroutine finds the installer, loads saved preferences,
 * creates a user id if needed and reads the ad id. If the policy is not yet accepted and the
 * network is validated, it opens the privacy page, then posts READY. State goes out as LiveData
 * and events as a SharedFlow, both fed from one main-thread scope.
 */
package com.zaltanex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zaltanex.webview.PrivacyWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Main singleton for ZaltaNexKit
 * Provides the public API for integrating the privacy plugin into Android applications
 */
object ZaltaNex {
    private const val TAG = "ZaltaNex"

    // State
    private val _state = MutableLiveData(ZaltaNexState.IDLE)
    /**
     * Has no replay and no buffer, so emit suspends until every current collector has the event,
     * and an event emitted while nobody collects is lost.
     */
    private val _events = MutableSharedFlow<ZaltaNexEvent>()
    /**
     * Null until init runs; its parameter names decide both the query keys in built URLs and the
     * preference keys read and written here.
     */
    var config: ZaltaNexConfig? = null
        private set
    /**
     * Holds the application context rather than the caller's, so this long-lived object does not
     * keep an activity alive; while it is null, startInitialization throws and the preference and
     * network helpers return early.
     */
    private var appContext: Context? = null

    // Initialization guard to prevent double initialization
    internal var initializing = false

    // Analytics data collected during initialization
    var installerPackage: String = ""
        internal set
    /**
     * Empty until loadUserPreferences reads a saved id or initializeUserId creates a random UUID.
     */
    var userId: String = ""
        private set
    var googleAdId: String = ""
        internal set
    var userAgent: String = ""
        internal set
    /**
     * False by default, loaded from preferences during startup and set to true by
     * markPrivacyAccepted; it goes into every built URL as the text true or false.
     */
    var privacyAccepted: Boolean = false
        internal set

    // Host app orientations passed to init()
    var hostAppOrientations: List<Int>? = null
        private set

    /**
     * Coroutines here start on the main thread and reach IO only through withContext; the
     * SupervisorJob keeps one failed child from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Plugin state changes
     */
    val state: LiveData<ZaltaNexState>
        get() = _state

    /**
     * Flow of plugin events
     */
    val events: SharedFlow<ZaltaNexEvent>
        get() = _events.asSharedFlow()

    /**
     * Initialize the Privacy Plugin with the given configuration
     */
    fun init(
        context: Context,
        config: ZaltaNexConfig,
        autoStart: Boolean = true,
        hostAppOrientations: List<Int>? = null
    ) {
        // Prevent double initialization
        if (initializing) {
            logVerbose("Privacy Plugin is already initializing, ignoring duplicate init() call")
            return
        }

        // If already initialized, don't re-initialize
        if (_state.value != ZaltaNexState.IDLE) {
            logVerbose("Privacy Plugin already initialized (state: ${_state.value}), ignoring init() call")
            return
        }

        // Reached only while no gathering runs and the state is still IDLE, so a second init made
        // before startInitialization replaces the context, config and orientations of the first.
        this.appContext = context.applicationContext
        this.config = config
        this.hostAppOrientations = hostAppOrientations

        // Capture the default WebView user agent
        scope.launch {
            // Runs after init has returned, so userAgent stays empty until the main thread gets to
            // this coroutine.
            userAgent = WebSettings.getDefaultUserAgent(context)
        }

        // Enable debugging and cookie setup for verbose logging
        this.config?.let { config ->
            WebView.setWebContentsDebuggingEnabled(config.verboseWebViewLogging)
            // Both settings apply to every WebView in the process, and cookies are accepted
            // whatever the logging flag is.
            CookieManager.getInstance()
                .setAcceptCookie(true)
        }

        // With autoStart false the state stays IDLE and nothing is gathered until the host calls
        // startInitialization.
        if (autoStart) {
            startInitialization()
        }
    }

    /**
     * Starts the plugin initialization (gathering analytics data).
     * Call this after init() if you passed autoStart = false.
     */
    fun startInitialization() {
        // Throws rather than returning quietly, since the gathering steps cannot run without both
        // values stored by init.
        val context = appContext ?: throw IllegalStateException("Plugin not initialized. Call init() first.")
        val config = config ?: throw IllegalStateException("Plugin not initialized. Call init() first.")

        // Prevent double initialization
        if (initializing) {
            logVerbose("Privacy Plugin is already initializing, ignoring duplicate startInitialization() call")
            return
        }

        // If already initialized, don't re-initialize
        if (_state.value != ZaltaNexState.IDLE) {
            logVerbose("Privacy Plugin already initialized (state: ${_state.value}), ignoring startInitialization() call")
            return
        }

        // Order matters. Stored preferences load before the user id step, so a saved id is reused
        // instead of replaced. The ad id is read before the policy opens, so the automatic URL
        // carries it. READY is posted without waiting for the user to accept.
        // Set before the launch, so a call made before this coroutine runs is ignored too.
        initializing = true
        // Each suspending step finishes before the next begins, moving to IO only for blocking
        // work; INITIALIZING and READY go out through postValue, so observers get them later than
        // this line.
        scope.launch {
            try {
                setState(ZaltaNexState.INITIALIZING)
                installerPackage = getInstallerPackage(context)
                loadUserPreferences(context, config)
                initializeUserId(context, config)
                initializeGoogleAdId(context)
                // verifyInternetAccess asks for a validated network, which is stricter than the
                // internet capability checked by hasConnection.
                if (!privacyAccepted && verifyInternetAccess()) {
                    openPrivacyPolicyAutomatic(context)
                }
                setState(ZaltaNexState.READY)
            } finally {
                // Cleared even when a step throws; the state then keeps the last value posted,
                // which is not IDLE, so later init and startInitialization calls still return
                // early.
                initializing = false
            }
        }
    }

    /**
     * Open the Customer Support WebView
     */
    fun openCustomerSupport(context: Context) {
        // The URL carries the analytics values as they are now; before init it is an empty string.
        val supportUrl = buildSupportUrl()
        context.startActivity(PrivacyWebViewActivity.createIntent(context, supportUrl, false, false))
    }

    /**
     * Notifies that the WebView was opened
     */
    fun notifyWebViewOpened() {
        scope.launch {
            // Launched so the caller does not wait while emit suspends for collectors.
            emitEvent(ZaltaNexEvent(ZaltaNexEventType.WEBVIEW_OPENED))
        }
    }

    /**
     * Notifies that the WebView was closed
     */
    fun notifyWebViewClosed() {
        scope.launch {
            emitEvent(ZaltaNexEvent(ZaltaNexEventType.WEBVIEW_CLOSED))
        }
    }

    /**
     * Handles back button press when webview might be open
     */
    fun handleBackButtonPress() {
        // Emits the same event type as notifyWebViewClosed, so collectors cannot tell a back press
        // from a normal close.
        scope.launch {
            emitEvent(ZaltaNexEvent(ZaltaNexEventType.WEBVIEW_CLOSED))
        }
    }

    /**
     * Open the Privacy Policy WebView
     */
    fun openPrivacyPolicy(context: Context) {
        val privacyUrl = buildPrivacyUrl()

        // No new-task flag is added here, unlike openPrivacyPolicyAutomatic, so the given context
        // must be able to start an activity without one, as an Activity can.
        context.startActivity(PrivacyWebViewActivity.createIntent(context, privacyUrl, true, false))
    }

    /**
     * Open a custom WebView with the given URL
     */
    fun openWebView(context: Context, url: String) {
        // Any base URL gets the same analytics parameters appended as the policy and support
        // pages.
        val webViewUrl = buildWebViewUrl(url)
        context.startActivity(PrivacyWebViewActivity.createIntent(context, webViewUrl, false, false))
    }

    /**
     * Mark privacy as accepted and save to preferences
     */
    fun markPrivacyAccepted() {
        // Before init there is no key name or context, so the call does nothing.
        val context = appContext ?: return
        val config = config ?: return
        scope.launch {
            // The in-memory flag changes at once; apply writes the preference without waiting,
            // under the same key loadUserPreferences reads on the next start.
            privacyAccepted = true
            withContext(Dispatchers.IO) {
                context.getSharedPreferences("privacy_plugin_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(config.privacyAcceptedParam, true)
                    .apply()
            }
        }
    }

    /**
     * Check if user has a network connection
     */
    suspend fun hasConnection(): Boolean {
        // Returns false before init.
        val context = appContext ?: return false
        return withContext(Dispatchers.IO) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Needs only the internet capability, not validation, so this can report true while
            // verifyInternetAccess reports false for the same network.
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    // Logging helper methods for consistent logging across the plugin

    /**
     * Log verbose messages when debug mode is enabled
     */
    internal fun logVerbose(message: String) {
        // Needs both a debuggable app and the verbose flag in config; before init the config is
        // null, so nothing is logged.
        if (isDebugBuild() && config?.verboseWebViewLogging == true) {
            Log.d(TAG, message)
        }
    }

    /**
     * Log debug messages when debug mode is enabled
     */
    fun logDebug(tag: String, message: String) {
        // Unlike logVerbose, this depends only on the debuggable flag.
        if (isDebugBuild()) {
            Log.d(tag, message)
        }
    }

    /**
     * Log error messages when debug mode is enabled
     */
    fun logError(tag: String, message: String, throwable: Throwable? = null) {
        if (isDebugBuild()) {
            if (throwable != null) {
                Log.e(tag, message, throwable)
            } else {
                Log.e(tag, message)
            }
        }
    }

    /**
     * Log warning messages when debug mode is enabled
     */
    fun logWarning(tag: String, message: String, throwable: Throwable? = null) {
        if (isDebugBuild()) {
            if (throwable != null) {
                Log.w(tag, message, throwable)
            } else {
                Log.w(tag, message)
            }
        }
    }

    /**
     * Check if the app is built in debug mode
     */
    fun isDebugBuild(): Boolean {
        // Before init appContext is null and the flags default to 0, so this returns false and
        // every log helper stays silent.
        return try {
            val context = appContext
            ((context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Hides the status and navigation bars. From API 30 it uses the insets controller, where a
     * swipe shows the bars for a while. On older releases it uses fullscreen window flags and
     * sticky immersive system UI flags.
     */
    fun setImmersiveDisplayMode(activity: Activity) {
        val window: Window = activity.window ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets the window content draw into the area the system bars used.
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        logDebug(TAG, "Set immersive display mode for host app")
    }

    // URL building methods
    fun buildPrivacyUrl(): String {
        // Before init this returns an empty string rather than a URL.
        val config = config ?: return ""
        return buildWebViewUrl(config.privacyLink)
    }

    fun buildSupportUrl(): String {
        val config = config ?: return ""
        return buildWebViewUrl(config.supportLink)
    }

    /**
     * With installerParam i, userIdParam u, gaidParam g and privacyAcceptedParam p on a debuggable
     * build, base page becomes page?i=debug&u=<id>&g=<ad id>&p=false, and page?a=1 becomes
     * page?a=1&i=debug&u=<id>&g=<ad id>&p=false.
     */
    fun buildWebViewUrl(baseUrl: String): String {
        val analyticsParams = getAnalyticsParams()
        // The map is empty only before init, because otherwise it always holds at least one entry.
        if (analyticsParams.isEmpty()) {
            return baseUrl
        }

        return try {
            val queryString = analyticsParams.entries.joinToString("&") { "${it.key}=${it.value}" }
            // Uses & when the base already has a query, so its existing parameters are kept.
            val separator = if (baseUrl.contains("?")) "&" else "?"
            "$baseUrl$separator$queryString"
        } catch (e: Exception) {
            logVerbose("Error building WebView URL: $e")
            baseUrl
        }
    }

    /**
     * mapOf keeps one entry per key, so if two configured names are equal, the later value
     * replaces the earlier one.
     */
    fun getAnalyticsParams(): Map<String, String> {
        val config = config ?: return emptyMap()
        return mapOf(
            config.installerParam to installerPackage,
            config.userIdParam to userId,
            config.gaidParam to googleAdId,
            config.privacyAcceptedParam to privacyAccepted.toString()
        )
    }

    // Internal initialization steps

    internal suspend fun emitEvent(event: ZaltaNexEvent) {
        _events.emit(event)
    }

    /**
     * postValue may be called from any thread; observers get the value later on the main thread.
     */
    internal fun setState(state: ZaltaNexState) {
        _state.postValue(state)
    }

    /**
     * A debuggable app always reports debug without asking the package manager. A null installer
     * or any exception gives unknown.
     */
    internal fun getInstallerPackage(context: Context): String {
        return try {
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return "debug"
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = context.packageManager.getInstallSourceInfo(context.packageName)
                installSourceInfo.installingPackageName ?: "unknown"
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName) ?: "unknown"
            }
        } catch (e: Exception) {
            logVerbose("Error getting installer package: $e")
            "unknown"
        }
    }

    internal suspend fun initializeGoogleAdId(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                // Runs on IO because the lookup blocks; a null id becomes an empty string, and on
                // failure googleAdId keeps its previous value.
                googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
            } catch (e: Exception) {
                logVerbose("Error getting Google Ad ID: $e")
            }
        }
    }

    /**
     * An id is created and saved only when none was loaded, so the same id is reused on later
     * launches while the preference remains.
     */
    internal suspend fun initializeUserId(context: Context, config: ZaltaNexConfig) {
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString()
            saveUserId(context, config)
        }
    }

    internal suspend fun loadUserPreferences(context: Context, config: ZaltaNexConfig) {
        withContext(Dispatchers.IO) {
            val prefs = context.getSharedPreferences("privacy_plugin_prefs", Context.MODE_PRIVATE)
            // Gives an empty string when no id is saved, which initializeUserId treats as missing.
            userId = prefs.getString(config.userIdParam, "") ?: ""
            privacyAccepted = prefs.getBoolean(config.privacyAcceptedParam, false)
        }
    }

    /**
     * apply does not wait for the disk write, so this returns quickly.
     */
    private suspend fun saveUserId(context: Context, config: ZaltaNexConfig) {
        withContext(Dispatchers.IO) {
            context.getSharedPreferences("privacy_plugin_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString(config.userIdParam, userId)
                .apply()
        }
    }

    internal suspend fun verifyInternetAccess(): Boolean {
        return withContext(Dispatchers.IO) {
            val context = appContext ?: return@withContext false
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        }
    }

    /**
     * The event goes out before the page opens, and emit waits for current collectors to take it.
     * The new-task flag is needed because the context passed here is the application context
     * stored by init.
     */
    internal suspend fun openPrivacyPolicyAutomatic(context: Context) {
        _events.emit(ZaltaNexEvent(ZaltaNexEventType.CONNECTION_REQUIRED))
        val privacyUrl = buildPrivacyUrl()
        context.startActivity(
            PrivacyWebViewActivity.createIntent(context, privacyUrl, true, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
