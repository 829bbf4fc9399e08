/*
 * Connects web page requests for camera and microphone to Android runtime permissions.
 * onPermissionRequest maps the requested web resources to manifest permissions and asks the
 * permissions controller for them. A callback then grants or denies the original request once the
 * answer arrives.
 */
package com.selviren.mobile.sdk.core.webview.clients

import android.Manifest
import android.annotation.TargetApi
import android.os.Build
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.selviren.mobile.sdk.core.natives.permissions.PermissionCallback
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import support.PropertyDelegate

internal open class WebViewOverlayBase(parentComponent: ComponentContext?) : WebChromeClient(),
    ComponentContext {
    override var parentComponent: ComponentContext? by PropertyDelegate(parentComponent)

    private class PermissionGrantCallback(private val request: PermissionRequest?) : PermissionCallback {
        override fun onResult(granted: Boolean) {
            when {
                // On success, every resource the page asked for is granted, not only the ones
                // mapped to permissions.
                granted -> request?.grant(request.resources)
                else -> request?.deny()
            }
        }
    }

    /**
     * Video capture maps to CAMERA and audio capture to RECORD_AUDIO. Other resources are dropped,
     * so a null request, or one with only other resources, yields an empty list.
     */
    fun permissionsFor(request: PermissionRequest?): Collection<String> {
        val video = request?.resources?.toList()?.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ?: false
        val audio = request?.resources?.toList()?.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) ?: false

        return ArrayList<String>().apply {
            if (video) add(Manifest.permission.CAMERA)
            if (audio) add(Manifest.permission.RECORD_AUDIO)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onPermissionRequest(request: PermissionRequest?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val permissions = permissionsFor(request)
            // Without a permissions controller the request is neither granted nor denied.
            permissionsController?.requestPermissions(permissions, PermissionGrantCallback(request))
        } else {
            super.onPermissionRequest(request)
        }
    }
}
