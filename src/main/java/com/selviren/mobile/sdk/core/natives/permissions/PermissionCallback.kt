package com.selviren.mobile.sdk.core.natives.permissions

/**
 * Receives whether the permissions that a page asked for were granted.
 */
interface PermissionCallback {
    fun onResult(granted: Boolean)
}
