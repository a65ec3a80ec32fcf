/*
 * Runs one of several actions on the privacy web view activity, chosen by an integer code fixed at
 * construction. Callers in this package post it through runOnUiThread: code 1 records acceptance
 * and closes the activity, and code 2 reloads the page. Other codes hide the loading view or hand
 * the finished page back to the activity.
 */
package app.privacy2;

import android.view.View;
import android.webkit.WebView;

import com.zaltanex.ZaltaNex;
import com.zaltanex.webview.PrivacyWebViewActivity;

public final class ActivityRunnable implements Runnable {
    // Selects which of the activity's actions this runnable performs.
    public final int action;
    public final PrivacyWebViewActivity activity;

    public ActivityRunnable(PrivacyWebViewActivity privacyWebViewActivity, int i) {
        this.action = i;
        this.activity = privacyWebViewActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0: {
                // The loading view and the web view may be null, and each case then does nothing.
                View loadingView = this.activity.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            }
            case 1:
                ZaltaNex.INSTANCE.markPrivacyAccepted();
                this.activity.finish();
                break;
            case 2: {
                WebView webView = this.activity.webView;
                if (webView != null) {
                    webView.reload();
                }
                break;
            }
            case 3:
                this.activity.showLoadingState(false);
                break;
            case 4:
                this.activity.handlePageFinished();
                break;
            // Code 3 and every code outside 0 to 4 end up here and switch the loading state off.
            default:
                this.activity.showLoadingState(false);
                break;
        }
    }
}
