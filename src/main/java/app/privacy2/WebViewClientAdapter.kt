/*
 * Routes WebView page events and navigation decisions to the same three hosts as the chrome
 * client, chosen by kind and reached by casting target. Page start, finish and error toggle each
 * popup's progress bar. For the main activity they drive loading state, slow-connection detection,
 * the connection overlay and a one-time opened notification. Navigation keeps web-type schemes
 * inside the WebView and sends every other scheme out as an intent, while trusted or allowed hosts
 * are handed to a fixed app package instead of being loaded. The deprecated string-based overload
 * is handled only for the popup dialog.
 */
package app.privacy2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zaltanex.ZaltaNex
import com.zaltanex.webview.PopupWebViewActivity
import com.zaltanex.webview.PopupWebViewDialog
import com.zaltanex.webview.PrivacyWebViewActivity
import kotlinx.coroutines.launch

/**
 * target must match kind: 0 for the popup activity, 1 for the popup dialog and 2 for the main
 * activity. Any other kind reaches the main-activity branches.
 */
class WebViewClientAdapter(
    val target: Any,
    val kind: Int,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (kind) {
            KIND_POPUP_ACTIVITY -> {
                super.onPageStarted(view, url, favicon)
                (target as PopupWebViewActivity).progressBar.visibility = View.VISIBLE
            }

            KIND_POPUP_DIALOG -> {
                super.onPageStarted(view, url, favicon)
                (target as PopupWebViewDialog).progressBar.visibility = View.VISIBLE
            }

            else -> {
                super.onPageStarted(view, url, favicon)
                val a = target as PrivacyWebViewActivity
                a.showLoadingState(false)
                // A page start ends any pull-to-refresh spinner, and slow-connection detection
                // starts again for each new page.
                a.swipeRefreshLayout?.isRefreshing = false
                a.startSlowConnectionDetection()
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            KIND_POPUP_ACTIVITY -> {
                super.onPageFinished(view, url)
                (target as PopupWebViewActivity).progressBar.visibility = View.GONE
            }

            KIND_POPUP_DIALOG -> {
                super.onPageFinished(view, url)
                (target as PopupWebViewDialog).progressBar.visibility = View.GONE
            }

            else -> {
                super.onPageFinished(view, url)
                val a = target as PrivacyWebViewActivity
                // Hiding goes through hideProgressBarWithMinTime, as in the chrome client's 100
                // percent case.
                a.hideProgressBarWithMinTime()
                // webViewNavigated records whether back history exists after each finished page; a
                // null view counts as no history.
                a.webViewNavigated = view?.canGoBack() ?: false
                // A page that finishes loading clears a connection overlay that is still showing.
                if (a.connectionErrorOverlay?.visibility == View.VISIBLE) {
                    a.hideConnectionOverlay()
                }
                // The flag makes the notification fire once per activity instance, on the first
                // finished page, and later pages skip it.
                if (!a.webViewOpenedNotified) {
                    a.webViewOpenedNotified = true
                    ZaltaNex.notifyWebViewOpened()
                    ZaltaNex.logDebug("PrivacyWebViewClient", "WebView opened successfully, notified privacy plugin")
                }
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        when (kind) {
            KIND_POPUP_ACTIVITY -> {
                super.onReceivedError(view, request, error)
                (target as PopupWebViewActivity).progressBar.visibility = View.GONE
            }

            KIND_POPUP_DIALOG -> {
                super.onReceivedError(view, request, error)
                (target as PopupWebViewDialog).progressBar.visibility = View.GONE
            }

            else -> {
                super.onReceivedError(view, request, error)
                val a = target as PrivacyWebViewActivity
                a.hideProgressBarWithMinTime()
                // Only main-frame failures show the overlay, while failed images or scripts just
                // end the progress bar. The overlay is shown from a coroutine in the activity's
                // scope.
                if (request?.isForMainFrame == true) {
                    a.activityScope.launch {
                        a.showConnectionOverlay()
                    }
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // Returning false lets the WebView load the URL itself; returning true means the
        // navigation was handled here or dropped.
        return when (kind) {
            KIND_POPUP_ACTIVITY -> {
                val a = target as PopupWebViewActivity
                // A request without a URL is left to the WebView.
                val url = request?.url ?: return false
                val scheme = url.scheme?.lowercase()
                ZaltaNex.logDebug("PopupWebViewActivity", "Navigation in popup activity: $url")
                // Web-type schemes stay in the popup. Any other scheme, such as mailto, is opened
                // with ACTION_VIEW and the popup then closes.
                when (scheme) {
                    in listOf("http", "https", "file", "data", "about", "javascript") -> false
                    else -> {
                        try {
                            a.startActivity(Intent(Intent.ACTION_VIEW, url))
                            a.closePopup()
                            true
                        } catch (e: Exception) {
                            // If no app takes the URL it is still consumed, so the WebView does
                            // not try to load it. The popup stays open because closePopup was
                            // never reached.
                            true
                        }
                    }
                }
            }

            KIND_POPUP_DIALOG -> {
                val d = target as PopupWebViewDialog
                val url = request?.url ?: return false
                val scheme = url.scheme?.lowercase()
                val urlString = url.toString()
                ZaltaNex.logDebug("PopupWebView", "Navigation in popup: $urlString")

                when {
                    urlString.startsWith("intent://") -> {
                        d.handleIntentUri(urlString)
                    }

                    scheme == "https" || scheme == "http" -> {
                        val host = url.host
                        // http and https links to hosts outside allowedHosts load inside the
                        // popup, while allowed hosts go to handleDiiaLink and are not loaded. A
                        // URL without a host is looked up as null.
                        if (!PopupWebViewDialog.allowedHosts.contains(host)) return false
                        d.handleDiiaLink(url)
                        return true
                    }

                    // Because http and https are caught above, this branch only keeps file, data,
                    // about and javascript URLs in the popup.
                    scheme in listOf("http", "https", "file", "data", "about", "javascript") -> false
                    else -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            d.context.startActivity(intent)
                            // The dialog is dismissed only after the external app starts. On
                            // failure it stays open and the URL is still consumed.
                            d.dismiss()
                            return true
                        } catch (e: Exception) {
                            ZaltaNex.logWarning(
                                "PopupWebView",
                                "Failed to launch external app from popup: $url",
                                e
                            )
                            true
                        }
                    }
                }
            }

            else -> {
                val a = target as PrivacyWebViewActivity
                val url = request?.url ?: return false
                val scheme = url.scheme?.lowercase()
                val urlString = url.toString()

                ZaltaNex.logDebug("PrivacyWebViewClient", "shouldOverrideUrlLoading: $urlString")

                when {
                    // This check comes first, so a URL containing any of the three payment
                    // substrings is cancelled even on a trusted host, and nothing loads in the
                    // main WebView for it.
                    urlString.contains("pay.google.com") ||
                    urlString.contains("google.com/pay") ||
                    urlString.contains("googlepay") -> {
                        ZaltaNex.logDebug("PrivacyWebViewClient", "Google Pay URL detected: $urlString - canceling navigation to force popup window (fixes OR_BIBED_11)")
                        return true
                    }

                    urlString.startsWith("intent://") -> {
                        try {
                            // The link is parsed into an intent marked BROWSABLE. Clearing
                            // component and selector leaves it to be resolved implicitly from its
                            // action, data and categories.
                            val parsedIntent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME)
                            parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            parsedIntent.component = null
                            parsedIntent.selector = null
                            a.startActivity(parsedIntent)
                            ZaltaNex.logDebug("PrivacyWebViewClient", "Intent URI handled successfully: $urlString")
                            return true
                        } catch (e: Exception) {
                            ZaltaNex.logWarning("PrivacyWebViewClient", "Intent not found, trying fallback", e)
                            try {
                                // Any failure above, including no matching activity, reparses the
                                // link. Its browser_fallback_url extra is opened if present,
                                // otherwise the store listing for the fixed package.
                                val intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME)
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (!fallbackUrl.isNullOrEmpty()) {
                                    a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
                                    ZaltaNex.logDebug("PrivacyWebViewClient", "Intent fallback URL used: $fallbackUrl")
                                } else {
                                    a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ua.gov.diia.app")))
                                    ZaltaNex.logDebug("PrivacyWebViewClient", "Intent fallback to Play Store for Diia")
                                }
                                return true
                            } catch (fallbackException: Exception) {
                                ZaltaNex.logError("PrivacyWebViewClient", "Failed to handle fallback for intent://", fallbackException)
                                return true
                            }
                        }
                    }

                    scheme == "https" || scheme == "http" -> {
                        val host = url.host
                        // Hosts not in trustedHosts load normally in the WebView, and trusted ones
                        // never load there.
                        if (!PrivacyWebViewActivity.trustedHosts.contains(host)) return false

                        // Only the installation check falls back to the Play Store
                        try {
                            // getPackageInfo throws when the package is not installed, which
                            // selects the store branch in the catch.
                            a.packageManager.getPackageInfo("ua.gov.diia.app", 0)
                        } catch (e: Exception) {
                            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ua.gov.diia.app"))
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Without a store either, the user sees the not-installed dialog.
                            try {
                                a.startActivity(marketIntent)
                            } catch (notFound: ActivityNotFoundException) {
                                a.showAppNotInstalledDialog()
                                return true
                            }
                            ZaltaNex.logDebug("PrivacyWebViewClient", "Diia not installed, redirecting to Play Store")
                            return true
                        }
                        // With the package installed, the link goes to that package only, as a
                        // browsable view in a new task.
                        val diiaIntent = Intent(Intent.ACTION_VIEW, url)
                        diiaIntent.setPackage("ua.gov.diia.app")
                        diiaIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        diiaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // An installed app with no activity for the link gets the same dialog.
                        try {
                            a.startActivity(diiaIntent)
                        } catch (notFound: ActivityNotFoundException) {
                            a.showAppNotInstalledDialog()
                            return true
                        }
                        ZaltaNex.logDebug("PrivacyWebViewClient", "Diia link opened in app: $url")
                        return true
                    }

                    // Only file, data, about and javascript reach this branch, since http and
                    // https returned above, and they load in the WebView.
                    scheme in listOf("http", "https", "file", "data", "about", "javascript") -> return false

                    else -> {
                        // Any other scheme, for example tel, goes to whichever app handles it. If
                        // starting it throws, the not-installed dialog is shown and the URL is
                        // still consumed.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            a.startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            a.showAppNotInstalledDialog()
                            return true
                        }
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        // Only the popup dialog overrides this older callback, with the same branch order as the
        // request-based overload; other kinds use the default.
        return when (kind) {
            KIND_POPUP_DIALOG -> {
                val d = target as PopupWebViewDialog
                if (url == null) return false
                val uri = Uri.parse(url)
                val scheme = uri.scheme?.lowercase()

                ZaltaNex.logDebug("PopupWebView", "Navigation in popup (deprecated method): $url")

                when {
                    // Here the result of handleIntentUri is returned directly as the decision.
                    url.startsWith("intent://") -> d.handleIntentUri(url)

                    scheme == "https" || scheme == "http" -> {
                        val host = uri.host
                        if (!PopupWebViewDialog.allowedHosts.contains(host)) return false
                        d.handleDiiaLink(uri)
                        true
                    }

                    scheme in listOf("http", "https", "file", "data", "about", "javascript") -> false

                    else -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            d.context.startActivity(intent)
                            d.dismiss()
                            true
                        } catch (e: Exception) {
                            ZaltaNex.logWarning(
                                "PopupWebView",
                                "Failed to launch external app from popup (deprecated): $uri",
                                e
                            )
                            true
                        }
                    }
                }
            }

            else -> super.shouldOverrideUrlLoading(webView, url)
        }
    }

    companion object {
        /**
         * These values match the chrome client's constants, and the kind passed in picks the
         * branch each callback takes.
         */
        const val KIND_MAIN = 2
        const val KIND_POPUP_ACTIVITY = 0
        const val KIND_POPUP_DIALOG = 1
    }
}
