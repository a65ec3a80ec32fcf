/*
 * Exposes onPrivacyAccepted to page JavaScript. Bridge calls arrive off the UI thread, so the
 * method posts ActivityRunnable code 1, which records acceptance and finishes the activity.
 */
package app.privacy2;

import android.webkit.JavascriptInterface;

import com.zaltanex.webview.PrivacyWebViewActivity;

public final class PrivacyJsBridge {
    public final PrivacyWebViewActivity activity;

    public PrivacyJsBridge(PrivacyWebViewActivity privacyWebViewActivity) {
        this.activity = privacyWebViewActivity;
    }

    @JavascriptInterface
    public final void onPrivacyAccepted() {
        PrivacyWebViewActivity activity = this.activity;
        activity.runOnUiThread(new ActivityRunnable(activity, 1));
    }
}
