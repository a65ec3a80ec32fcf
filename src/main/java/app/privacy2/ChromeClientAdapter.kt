/*
 * Routes WebView chrome events to one of three hosts chosen by kind: a popup activity, a popup
 * dialog or the main privacy activity. The host is held in target and cast to the matching class
 * on every callback, so a mismatched pair throws ClassCastException. Progress and title events
 * update each host's progress bar and title view. File choosing, new windows and camera permission
 * are handled only for the main kind, which keeps pending callbacks and requests on the activity.
 * Closing a window closes or dismisses a popup, and other combinations fall back to the
 * WebChromeClient defaults.
 */
package app.privacy2

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zaltanex.ZaltaNex
import com.zaltanex.webview.PopupWebViewActivity
import com.zaltanex.webview.PopupWebViewDialog
import com.zaltanex.webview.PrivacyWebViewActivity

/**
 * target must be a PopupWebViewActivity for kind 0, a PopupWebViewDialog for kind 1 and a
 * PrivacyWebViewActivity for kind 2; progress events also treat any other kind as the main
 * activity.
 */
class ChromeClientAdapter(
    val target: Any,
    val kind: Int,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (kind) {
            KIND_POPUP_ACTIVITY -> {
                super.onProgressChanged(view, newProgress)
                val a = target as PopupWebViewActivity
                a.progressBar.progress = newProgress
                // At 100 the popup bar is hidden at once; the WebView client's page-start handler
                // makes it visible again for the next page.
                if (newProgress == 100) a.progressBar.visibility = View.GONE
            }

            KIND_POPUP_DIALOG -> {
                super.onProgressChanged(view, newProgress)
                val d = target as PopupWebViewDialog
                d.progressBar.progress = newProgress
                if (newProgress == 100) d.progressBar.visibility = View.GONE
            }

            else -> {
                super.onProgressChanged(view, newProgress)
                val a = target as PrivacyWebViewActivity
                // The main activity's bar may be null, so progress is set only when it exists,
                // while hiding at 100 goes through hideProgressBarWithMinTime.
                a.progressBar?.progress = newProgress
                if (newProgress == 100) a.hideProgressBarWithMinTime()
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (kind) {
            KIND_POPUP_ACTIVITY -> {
                super.onReceivedTitle(view, title)
                // Null or empty titles are ignored, so the previous title stays on screen.
                if (!title.isNullOrEmpty()) {
                    val a = target as PopupWebViewActivity
                    a.titleTextView.text = title
                }
            }

            KIND_POPUP_DIALOG -> {
                super.onReceivedTitle(view, title)
                ZaltaNex.logDebug("PopupWebView", "onReceivedTitle: '$title'")
                if (!title.isNullOrEmpty()) {
                    val d = target as PopupWebViewDialog
                    d.titleTextView.text = title
                    ZaltaNex.logDebug("PopupWebView", "Title updated to: '$title'")
                }
            }

            else -> super.onReceivedTitle(view, title)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        return when (kind) {
            // Only the main activity shows a chooser. Returning true tells WebView the callback
            // will be answered later, and false tells it that no chooser was shown.
            KIND_MAIN -> {
                val a = target as PrivacyWebViewActivity
                // Cancel any chooser request that is still pending
                a.filePathCallback?.onReceiveValue(null)
                // Storing the new callback before launching lets the failure path below answer and
                // clear it.
                a.filePathCallback = filePathCallback
                try {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    val acceptTypes = fileChooserParams?.acceptTypes
                    // For accept types [image/png, image/jpeg] the intent type is image/png and
                    // both types go in EXTRA_MIME_TYPES. For an empty first entry or no types at
                    // all, any type is allowed and no extra is added.
                    if (acceptTypes != null && acceptTypes.isNotEmpty()) {
                        if (acceptTypes[0].length > 0) {
                            intent.type = acceptTypes[0]
                            if (acceptTypes.size > 1) {
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
                            }
                        } else {
                            intent.type = "*/*"
                        }
                    } else {
                        intent.type = "*/*"
                    }
                    // Multiple selection is requested only when the page asked for
                    // MODE_OPEN_MULTIPLE.
                    if (fileChooserParams != null && fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    a.fileChooserLauncher.launch(intent)
                    true
                } catch (e: Exception) {
                    // On a launch failure the callback is answered with null and cleared, so the
                    // page is not left waiting and the next chooser starts with no stale callback.
                    a.filePathCallback?.onReceiveValue(null)
                    a.filePathCallback = null
                    false
                }
            }

            else -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        return when (kind) {
            // Only the main activity opens new windows, as a PopupWebViewDialog built around
            // resultMsg. Returning true tells WebView a window is being created, and false refuses
            // the request.
            KIND_MAIN -> {
                val a = target as PrivacyWebViewActivity
                ZaltaNex.logDebug(
                    "PrivacyWebView",
                    "onCreateWindow called for potential Google Pay popup: isDialog=$isDialog, isUserGesture=$isUserGesture, hasResultMsg=${resultMsg != null}"
                )
                if (resultMsg != null) {
                    try {
                        val dialog = PopupWebViewDialog(a, resultMsg)
                        dialog.setOnDismissListener(PopupDismissListener(a))
                        dialog.show()
                        ZaltaNex.logDebug(
                            "PrivacyWebView",
                            "Popup dialog created for Google Pay - Payment Request API disabled to force popup approach"
                        )
                        true
                    } catch (e: Exception) {
                        ZaltaNex.logError(
                            "PrivacyWebView",
                            "Failed to create Google Pay popup",
                            e
                        )
                        false
                    }
                } else {
                    // Without resultMsg there is nothing to hand a new WebView to, so the window
                    // is refused.
                    ZaltaNex.logWarning(
                        "PrivacyWebView",
                        "onCreateWindow: resultMsg is null - Google Pay popup may fail"
                    )
                    false
                }
            }

            else -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
    }

    override fun onCloseWindow(window: WebView?) {
        when (kind) {
            // The main activity takes no extra step when its window is closed.
            KIND_MAIN -> super.onCloseWindow(window)
            KIND_POPUP_ACTIVITY -> {
                // After the default handling the popup closes itself: the activity via closePopup,
                // the dialog via dismiss.
                super.onCloseWindow(window)
                (target as PopupWebViewActivity).closePopup()
            }

            KIND_POPUP_DIALOG -> {
                super.onCloseWindow(window)
                (target as PopupWebViewDialog).dismiss()
            }

            else -> super.onCloseWindow(window)
        }
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        when (kind) {
            KIND_MAIN -> {
                val a = target as PrivacyWebViewActivity
                // Only requests that include video capture are considered and all others are
                // denied. A grant covers video capture alone, even if the request named more
                // resources.
                val resources = request.resources
                if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    val currentUrl = a.webView?.url ?: ""
                    // The host is taken from the main WebView's current URL; a missing URL or one
                    // without a host gives the key unknown.
                    val requestingHost = Uri.parse(currentUrl).host ?: "unknown"
                    ZaltaNex.logDebug("CameraPermission", "Camera permission requested by: $requestingHost")

                    // A host approved before skips the prompt. It is granted at once only if the
                    // app already holds the Android camera permission; otherwise the request is
                    // parked in pendingPermissionRequest while the system permission prompt runs.
                    if (a.grantedCameraSites.contains(requestingHost)) {
                        if (a.hasCameraPermission()) {
                            request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                            ZaltaNex.logDebug("CameraPermission", "Auto-granted for previously approved site: $requestingHost")
                        } else {
                            a.pendingPermissionRequest = request
                            a.cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
                        }
                    } else {
                        // New hosts go through the activity's own dialog, which is given the
                        // request to answer.
                        a.showCameraPermissionDialog(requestingHost, request)
                    }
                } else {
                    request.deny()
                }
            }

            else -> super.onPermissionRequest(request)
        }
    }

    companion object {
        /**
         * These values select which host type target must be and which branch each callback takes.
         */
        const val KIND_MAIN = 2
        const val KIND_POPUP_ACTIVITY = 0
        const val KIND_POPUP_DIALOG = 1
    }
}
