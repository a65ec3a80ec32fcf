package app.privacy2

import android.content.DialogInterface
import android.view.KeyEvent
import com.zaltanex.webview.PopupWebViewDialog

/**
 * Handles BACK key events for the popup dialog. If the WebView can go back,
 * navigates back within the popup; otherwise dismisses the dialog.
 */
class DialogKeyListener(val dialog: PopupWebViewDialog) : DialogInterface.OnKeyListener {

    override fun onKey(
        dialogInterface: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only ACTION_UP acts, so one press moves one step; the DOWN event returns false and
        // passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val webView = dialog.webView
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            } else {
                dialog.dismiss()
                return true
            }
        }
        return false
    }
}
