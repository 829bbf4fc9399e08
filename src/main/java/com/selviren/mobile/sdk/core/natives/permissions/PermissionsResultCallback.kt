package com.selviren.mobile.sdk.core.natives.permissions

/**
 * Receives the answer to a request for permissions that a permissions handler made.
 */
fun interface PermissionsResultCallback {
    fun onResult(granted: Boolean)
}
