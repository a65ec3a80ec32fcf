/*
 * Handles a dialog button by sending the activity's whole task to the background instead of
 * finishing it, so the user can come back to it.
 */
package app.privacy2;

import android.content.DialogInterface;

import com.zaltanex.webview.PrivacyWebViewActivity;

public final class MoveToBackListener implements DialogInterface.OnClickListener {
    public final PrivacyWebViewActivity activity;

    public MoveToBackListener(PrivacyWebViewActivity privacyWebViewActivity) {
        this.activity = privacyWebViewActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrivacyWebViewActivity.Companion companion = PrivacyWebViewActivity.Companion;
        // Passing true moves the task back even when this activity is not the root of the task.
        this.activity.moveTaskToBack(true);
    }
}
