package app.privacy2

import com.zaltanex.ZaltaNex
import com.zaltanex.webview.PrivacyWebViewActivity

class ConnectionStateCoroutine(private val webViewActivity: PrivacyWebViewActivity, private val observedState: Int) {

    // Checks the connection and updates the web view according to the kind of check
    public suspend fun run() {
        // 0 is the initial check, 1 is an automatic retry, 2 is a manual retry, and anything else
        // is a connectivity change.
        when (observedState) {
            0 -> {
                // Initial connection check - only show overlay if no connection
                if (!ZaltaNex.hasConnection()) {
                    webViewActivity.showConnectionOverlay()
                }
            }
            1 -> {
                val connected = ZaltaNex.hasConnection()
                if (connected) {
                    // Auto-retry successful - hide overlay and load URL
                    webViewActivity.hideConnectionOverlay()
                    webViewActivity.runOnUiThread(ActivityRunnable(webViewActivity, 3))
                    val batchHeaders = mutableMapOf("User-Agent" to ZaltaNex.userAgent)
                    // This loads the activity's url afresh with the plugin's User-Agent header,
                    // rather than reloading the current page.
                    webViewActivity.webView?.loadUrl(webViewActivity.url, batchHeaders)
                } else {
                    // Still no connection - update UI and schedule next retry if automatic
                    webViewActivity.runOnUiThread(ActivityRunnable(webViewActivity, 4))
                    // The next retry is scheduled only in automatic mode. Otherwise the overlay
                    // waits for a manual retry.
                    if (webViewActivity.isAutomatic) {
                        webViewActivity.startAutoRetry()
                    }
                }
            }
            2 -> {
                val connected = ZaltaNex.hasConnection()
                if (connected) {
                    // Manual retry successful - just reload current page, don't show overlay again
                    webViewActivity.webView?.reload()
                } else {
                    // Manual retry failed - keep showing error overlay
                    webViewActivity.swipeRefreshLayout?.isRefreshing = false
                    // The refresh indicator was stopped above, so a failed pull-to-refresh does
                    // not keep spinning behind the overlay.
                    webViewActivity.showConnectionOverlay()
                }
            }
            else -> {
                val connected = ZaltaNex.hasConnection()
                if (!connected) {
                    // Connection lost - show overlay
                    webViewActivity.hideProgressBarWithMinTime()
                    // The progress bar is hidden first, so it is not left showing under the error
                    // overlay.
                    webViewActivity.showConnectionOverlay()
                } else {
                    // Connection restored - reload page
                    webViewActivity.runOnUiThread(ActivityRunnable(webViewActivity, 5))
                    val batchHeaders = mutableMapOf("User-Agent" to ZaltaNex.userAgent)
                    webViewActivity.webView?.loadUrl(webViewActivity.url, batchHeaders)
                }
            }
        }
    }
}
