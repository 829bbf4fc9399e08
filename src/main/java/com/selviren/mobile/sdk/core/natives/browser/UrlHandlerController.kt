package com.selviren.mobile.sdk.core.natives.browser

import com.selviren.mobile.sdk.core.natives.NativeComponent
import java.lang.ref.WeakReference

/**
 * Decides which URLs the SDK handles instead of the web view: the app's return URL, which brings
 * the user back to the app after a bank or wallet app.
 */
internal class UrlHandlerController(nativeComponent: NativeComponent) {

    private val nativeComponentRef = WeakReference(nativeComponent)

    fun handleUrl(url: String?): Boolean {
        val returnUrl = nativeComponentRef.get()?.returnUrlValue ?: return false
        return url != null && url.startsWith(returnUrl)
    }
}
