package com.selviren.mobile.sdk.core.natives.permissions

import android.content.pm.PackageManager
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import support.PropertyDelegate

/**
 * Answers the pages' requests for permissions. Permissions the app already holds are granted at
 * once; the others are asked for through the component's handler, and refused when it has none or
 * can't ask.
 */
class PermissionsController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    private var permissionsHandler: PermissionsHandler? by PropertyDelegate()

    fun setHandler(handler: PermissionsHandler?) {
        permissionsHandler = handler
    }

    fun requestPermissions(permissions: Collection<String>, callback: PermissionCallback) {
        val application = ApplicationHolder.getApp()
        val missing = permissions.filter {
            application?.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onResult(true)
            return
        }
        val currentHandler = permissionsHandler
        if (currentHandler == null || !currentHandler.canHandlePermissions()) {
            Logger.error(this, "Failed to request the permissions $missing. Error: No handler can ask for them")
            callback.onResult(false)
            return
        }
        currentHandler.onPermissionsRequired(missing.toTypedArray(), PermissionsResultCallback { granted ->
            callback.onResult(granted)
        })
    }
}
