/*
 * Opens the page's URL with an ACTION_VIEW intent started from the application context, and keeps
 * two pieces of state for the native component: whether a browser was launched, and a URL that
 * callers set and read through setUrl and getUrl. close clears both.
 */
package com.selviren.mobile.sdk.core.natives.browser

import android.content.Intent
import android.net.Uri
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import java.lang.ref.WeakReference

/**
 * The browser that a page opens for a URL of its own ("url" parameter); it counts as open until it
 * is closed.
 */
internal class BrowserController(nativeComponent: NativeComponent) {

    private val nativeComponentRef = WeakReference(nativeComponent)

    private var url: String? = null

    private var open: Boolean = false

    fun handleMessage(message: WebViewMessage) {
        val target = message.params["url"]
        if (target == null) {
            Logger.error(this, "Failed to open the browser. Error: Missing url param, sender: ${message.sender}")
            return
        }
        val context = ApplicationHolder.getApp()
        if (context == null) {
            Logger.error(this, "Failed to open the browser for $target. Error: Missing application")
            return
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an activity
            // and has no task of its own to start into.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // open is set only after startActivity returns, so a missing url, a missing
            // application or a thrown error leaves the earlier state as it was.
            open = true
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to open the browser for $target. Error: ${throwable.message}")
        }
    }

    fun isOpen(): Boolean = open

    fun close() {
        open = false
        url = null
    }

    fun getUrl(): String? = url

    fun setUrl(url: String?) {
        this.url = url
    }
}
