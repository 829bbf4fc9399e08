/*
 * Handles the sandboxed internal browser request from the web view: it reads the URL, records an
 * analytics event, and tries to open that URL in an external browser from the Activity that hosts
 * the sending web view. Whatever happens, the sender gets exactly one
 * "showSandboxedInternalBrowserResponse" reply, addressed back to it with the same messageId,
 * carrying "success" as "true" or "false". Each failure along the way is logged and sent as an
 * analytics event through reportError. Nothing is kept between messages.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.webkit.WebView
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getUrl
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import payload.UrlPayload

/**
 * This class handles showing external custom tabs which occur in the sandbox internal browser.
 */
internal class SandboxInternalBrowserDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "showSandboxedInternalBrowser" -> true
            else -> false
        }
    }

    /**
     * Any action other than the one accepted in canHandle falls through the when without a reply.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "showSandboxedInternalBrowser" -> {
                val url = message.params.getUrl()
                if (url != null) {
                    // The show event is sent before any attempt to open, so it is recorded even
                    // when opening later fails.
                    val eventPayload = createEvent(AnalyticsEvent.SANDBOXED_INTERNAL_BROWSER_SHOW)
                        .withPayload(UrlPayload.create(url))
                    sendEvent(eventPayload)
                    val sandboxInternalBrowserShown = openCustomTab(message, nativeFunctionsController, url)
                    if (sandboxInternalBrowserShown) {
                        nativeFunctionsController.sendMessage(
                            WebViewMessage(
                                "showSandboxedInternalBrowserResponse",
                                nativeFunctionsController.getTargetName(),
                                message.sender,
                                message.messageId,
                                mapOf("success" to "true")
                            )
                        )
                        // Returning here skips the shared failure reply below, so a successful
                        // open never sends two responses.
                        return
                    }
                } else {
                    val debugMessage = "SandboxInternalBrowserDelegate: Failed to get URL from params in message for action: ${message.action}"
                    Logger.logDebug(this, debugMessage)
                    reportError(
                        eventName = "failedToResolveSandboxedInternalBrowserUrl",
                        debugMessage = debugMessage
                    )
                }
                // Reached when the URL is missing or openCustomTab returned false, so both cases
                // answer the sender with "success" set to "false".
                nativeFunctionsController.sendMessage(
                    WebViewMessage(
                        "showSandboxedInternalBrowserResponse",
                        nativeFunctionsController.getTargetName(),
                        message.sender,
                        message.messageId,
                        mapOf("success" to "false")
                    )
                )
            }
        }
    }

    /**
     * Returns true only when openExternalBrowser itself reports success. A missing wrapper, web
     * view or Activity, or no browser able to open the URL, each reports
     * "failedToShowSandboxedInternalBrowser" with the URL and returns false. Any Throwable is
     * caught and reported the same way.
     */
    private fun openCustomTab(message: WebViewMessage, nativeFunctionsController: NativeComponent, url: String): Boolean {
        try {
            val wrapper = message.wrapper
            if (wrapper == null) {
                val eventMessage = "SandboxInternalBrowserDelegate : WebView Wrapper could not be found for opening custom tabs"
                reportError(
                    eventName = "failedToShowSandboxedInternalBrowser",
                    debugMessage = eventMessage,
                    url = url
                )
                return false
            }

            val webView: WebView? = wrapper.webView
            if (webView == null) {
                val eventMessage = "SandboxInternalBrowserDelegate : WebView could not be found for opening custom tabs"
                reportError(
                    eventName = "failedToShowSandboxedInternalBrowser",
                    debugMessage = eventMessage,
                    url = url
                )
                return false
            }

            // Walk up the context wrappers of the web view until an activity is found
            var context: Context = webView.context
            var componentActivity: Activity? = null
            // Activity is itself a ContextWrapper, so the check sits inside the loop. For example,
            // a web view built with a ContextThemeWrapper around an Activity fails the first
            // check, steps to the base context, and finds the Activity on the second pass. If the
            // chain ends at a context that is not a wrapper, componentActivity stays null.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    componentActivity = context
                    break
                }
                // A wrapper whose base context is itself would otherwise loop forever.
                if (context == context.baseContext) break
                context = context.baseContext
            }

            val activity: Activity = componentActivity ?: run {
                val eventMessage = "SandboxInternalBrowserDelegate : Activity could not be found for opening custom tabs"
                reportError(
                    eventName = "failedToShowSandboxedInternalBrowser",
                    debugMessage = eventMessage,
                    url = url
                )
                return false
            }

            // Checking first gives a missing browser its own error message instead of landing in
            // the generic exception branch.
            if (nativeFunctionsController.canOpenExternalBrowser(activity).not()) {
                val errorMessage = "SandboxInternalBrowserDelegate : Custom tabs are not available via any package"
                reportError(
                    eventName = "failedToShowSandboxedInternalBrowser",
                    debugMessage = errorMessage,
                    url = url
                )
                return false
            }

            return nativeFunctionsController.openExternalBrowser(activity, url)
        } catch (error: Throwable) {
            val errorMessage = "SandboxInternalBrowserDelegate : Failed to open custom tabs intent for URL: $url. Error: ${error.message}"
            reportError(
                eventName = "failedToShowSandboxedInternalBrowser",
                debugMessage = errorMessage,
                url = url
            )
        }
        // Only reached after an exception was caught and reported.
        return false
    }

    /**
     * Logs the message, then sends an analytics event named eventName with the URL as payload. The
     * URL defaults to null when it could not be read from the message.
     */
    private fun reportError(eventName: String, debugMessage: String, url: String? = null) {
        Logger.logDebug(this, debugMessage)
        sendEvent(
            createEvent(eventName, debugMessage).withPayload(
                UrlPayload.create(url)
            )
        )
    }
}
