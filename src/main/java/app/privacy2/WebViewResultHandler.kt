/*
 * Serves a web view activity as an activity result callback and as a window insets listener. As a
 * result callback it finishes work left pending on the activity. It takes the stored camera
 * PermissionRequest or file chooser callback, clears the field, and then answers it, so each
 * pending item is answered at most once. The result is cast to Boolean or ActivityResult depending
 * on the kind, so the launcher it is registered with must deliver that type. The insets path pads
 * the main content and both overlays in the same way, whatever the kind.
 */
package app.privacy2

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zaltanex.ZaltaNex
import com.zaltanex.ResourceIds as R
import com.zaltanex.webview.PrivacyWebViewActivity

// Kind 0 handles the camera permission result, any other kind the file chooser result
class WebViewResultHandler(
    private val webViewActivity: PrivacyWebViewActivity,
    private val kind: Int
) : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val granted = result as Boolean
                val request = webViewActivity.pendingPermissionRequest
                // The field is cleared before the null check. A result that arrives with nothing
                // pending is then ignored, and the next prompt starts fresh.
                webViewActivity.pendingPermissionRequest = null
                if (request != null) {
                    if (granted) {
                        // Only video capture is granted, matching the grant made when the app
                        // already held the camera permission.
                        request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                        ZaltaNex.logDebug("CameraPermission", "Camera permission granted, granting to WebView")
                    } else {
                        request.deny()
                        ZaltaNex.logDebug("CameraPermission", "Camera permission denied")
                    }
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                val currentCallback = webViewActivity.filePathCallback
                webViewActivity.filePathCallback = null
                if (currentCallback != null) {
                    val data = activityResult.data
                    // A cancelled picker or missing data still calls the callback, with null,
                    // which tells the web view that no file was chosen.
                    if (activityResult.resultCode == Activity.RESULT_OK && data != null) {
                        val uris = mutableListOf<Uri>()
                        // A single pick arrives in data and a multiple pick in clipData, and both
                        // are collected. For example, one data URI plus a two-item clip gives
                        // three URIs.
                        data.data?.let { uris.add(it) }
                        data.clipData?.let { clipData ->
                            for (itemIndex in 0 until clipData.itemCount) {
                                clipData.getItemAt(itemIndex)?.uri?.let { uris.add(it) }
                            }
                        }
                        currentCallback.onReceiveValue(uris.toTypedArray())
                    } else {
                        currentCallback.onReceiveValue(null)
                    }
                }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask of the insets the content is padded for
        val insets = windowInsets.getInsets(519)
        val bottom = insets.bottom
        val right = insets.right
        val top = insets.top
        val left = insets.left
        // listOfNotNull skips any view the layout lacks, so the loop pads whichever of the three
        // exist.
        for (view in listOfNotNull<ViewGroup>(
            webViewActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh),
            webViewActivity.findViewById<FrameLayout>(R.id.loading_overlay),
            webViewActivity.findViewById<FrameLayout>(R.id.connection_error_overlay)
        )) {
            // Every view gets the same four values. For example, insets of top 48 and bottom 24
            // pad each container by 48 at the top and 24 at the bottom.
            view.setPadding(left, top, right, bottom)
        }
        ZaltaNex.logDebug(
            "PrivacyWebViewClient", "Applied safe area padding: top=$top, bottom=$bottom, " +
                    "left=$left, right=$right"
        )
        // The insets are returned as received rather than consumed, so they can still be passed on
        // to child views.
        return windowInsets
    }
}
