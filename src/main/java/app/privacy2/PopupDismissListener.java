/*
 * When a popup dialog over the privacy web view closes, checks the main web view's current
 * address. It reloads the page only when that address points to Google Pay, posting
 * ActivityRunnable code 2 to the UI thread. For any other popup it just logs and leaves the page
 * as it is.
 */
package app.privacy2;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.zaltanex.ZaltaNex;
import com.zaltanex.webview.PrivacyWebViewActivity;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final PrivacyWebViewActivity activity;

    public PopupDismissListener(PrivacyWebViewActivity privacyWebViewActivity) {
        this.activity = privacyWebViewActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        PrivacyWebViewActivity activity = this.activity;
        WebView webView = activity.webView;
        String url;
        // A missing web view or a null address becomes an empty string, which matches none of the
        // checks below, so no reload happens.
        if (webView == null || (url = webView.getUrl()) == null) {
            url = "";
        }
        // Only a Google Pay page needs the main WebView reloaded.
        if (!url.contains("pay.google.com") && !url.contains("google.com/pay")
                && !url.contains("googlepay")) {
            ZaltaNex.INSTANCE.logDebug("PrivacyWebView",
                    "OAuth/other popup dismissed - no reload needed to preserve session state");
            return;
        }
        ZaltaNex.INSTANCE.logDebug("PrivacyWebView",
                "Google Pay popup dismissed - reloading main WebView to refresh payment state");
        // The reload goes through runOnUiThread because WebView methods must be called on the UI
        // thread.
        activity.runOnUiThread(new ActivityRunnable(activity, 2));
    }
}
