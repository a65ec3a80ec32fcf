/*
 * Handles a button click for two unrelated dialogs, chosen by an integer code. The two Object
 * fields are cast to types that depend on that code. Code 0 denies a pending web page permission
 * request and logs the requesting origin. Any other code starts a suspend task on the settings
 * view model's scope and then dismisses the dialog.
 */
package app.privacy2;

import app.coroutines.CoroutineLaunchKt;
import app.common.ContextCallback;
import app.meal.section.DayRegenerateAction;
import app.meal.section.MealSectionSuspendLambda;
import app.settings.SettingsViewModel;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.PermissionRequest;

import androidx.lifecycle.ViewModelKt;

import com.application.ui.settings.SettingsFragment;
import com.zaltanex.ZaltaNex;
import com.zaltanex.webview.PrivacyWebViewActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    // Selects which dialog this listener handles.
    public final int action;
    public final Object extra;
    public final Object target;

    /**
     * Each code must come with matching objects, or the casts throw ClassCastException. Code 0
     * needs a PermissionRequest and a String, and any other code needs a SettingsFragment and a
     * Context.
     */
    public DialogActionListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                PermissionRequest request = (PermissionRequest) target;
                String origin = (String) extra;
                PrivacyWebViewActivity.Companion companion = PrivacyWebViewActivity.Companion;
                // Denying answers the request, and the origin is used only in the log line.
                request.deny();
                ZaltaNex.INSTANCE.logDebug("CameraPermission", "User denied camera for site: " + origin);
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                Context context = (Context) extra;
                SettingsViewModel viewModel = fragment.getViewModel();
                DayRegenerateAction regenerateAction = new DayRegenerateAction(fragment, context, 1);
                ContextCallback contextCallback = new ContextCallback(context, 6);
                // The task belongs to the view model's scope, so the dialog is dismissed straight
                // after the launch without waiting for the task to finish.
                CoroutineLaunchKt.launch(ViewModelKt.getViewModelScope(viewModel), null,
                        new MealSectionSuspendLambda(regenerateAction, contextCallback, viewModel, null, 5), 3);
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
