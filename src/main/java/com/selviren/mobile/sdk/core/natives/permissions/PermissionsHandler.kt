package com.selviren.mobile.sdk.core.natives.permissions

/**
 * The part of a component that can ask the user for permissions (it has an activity to ask from).
 */
interface PermissionsHandler {

    fun onPermissionsRequired(permissions: Array<out String>, resultCallback: PermissionsResultCallback)

    fun canHandlePermissions(): Boolean
}
