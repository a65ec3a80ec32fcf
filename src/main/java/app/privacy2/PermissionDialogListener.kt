/*
 * Handles a button click on one of two dialogs, chosen by the action passed at construction: a
 * site camera prompt in a web view activity, or a weight entry prompt in a progress screen. The
 * target, payload and extra arguments are cast to the types the chosen branch needs, so callers
 * must pass matching objects for that action. In the camera branch, the request is either granted
 * at once or stored on the activity while the system permission prompt is launched.
 * WebViewResultHandler kind 0 later reads and clears that stored request. The weight branch parses
 * the typed value and hands it to a coroutine job on the view model's scope.
 */
package app.privacy2

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.view.KeyEvent
import android.webkit.PermissionRequest
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.progress.SeedWeightJob
import com.application.ui.progress.ProgressFragment
import com.zaltanex.ZaltaNex
import com.zaltanex.webview.PrivacyWebViewActivity
import java.time.LocalDate
import kotlinx.coroutines.launch

class PermissionDialogListener(
    private val target: KeyEvent.Callback,
    private val payload: Any?,
    private val extra: Any?,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // Any action other than 0 takes the weight path.
        when (action) {
            // User allowed camera for this site
            0 -> {
                val webViewActivity = target as PrivacyWebViewActivity
                val request = payload as PermissionRequest
                val resource = extra as String?
                // Check if app has camera permission
                if (ContextCompat.checkSelfPermission(
                        webViewActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // App has permission, grant to WebView and remember the choice
                    webViewActivity.grantedCameraSites.add(
                        Uri.parse(webViewActivity.webView?.url ?: "").host ?: ""
                    )
                    // Only the camera is granted, whatever else the page requested.
                    request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    ZaltaNex.logDebug("CameraPermission", "User allowed camera for site: $resource")
                } else {
                    // App doesn't have permission, request it
                    webViewActivity.pendingPermissionRequest = request
                    // The request is stored before the launch because the permission result
                    // callback finds it on the activity when the user answers.
                    webViewActivity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    ZaltaNex.logDebug("CameraPermission", "Requesting app camera permission for site: $resource")
                }
            }
            // Weight entry confirmed
            else -> {
                val weightInputField = target as EditText
                val fragment = payload as ProgressFragment
                val selectedDate = extra as LocalDate?
                val weightInputText = weightInputField.text.toString().replace(',', '.')
                val weightToSeed = weightInputText.toFloatOrNull()

                // The range 20 to 500 is inclusive. For example, "19.9" or "abc" shows the toast
                // and nothing is saved.
                if (weightToSeed == null || weightToSeed !in 20.0f..500.0f) {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Enter valid weight",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val viewModel = fragment.viewModel
                    // The job runs on the view model's scope, so it is tied to the view model's
                    // lifetime rather than to this dialog.
                    viewModel.viewModelScope.launch(block = SeedWeightJob(viewModel, selectedDate!!, weightToSeed))
                }
            }
        }
    }
}
