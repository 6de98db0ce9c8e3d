package unnamed

import android.content.Intent

/**
 * The screen that picks document files: starts a picker or camera intent for a result, asks for a
 * missing permission, and hears when a capture could not be prepared.
 */
interface FilePickerCallback {
    fun launchIntent(intent: Intent, requestCode: Int)
    fun onPermissionRequired(permissionType: PermissionType, requestCode: Int)
    fun onRequestCancelled(requestCode: Int)
}
