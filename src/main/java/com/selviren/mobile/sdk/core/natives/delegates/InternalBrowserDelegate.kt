/*
 * Routes WebView requests to show a browser, show a 3DSecure browser or hide the browser to the
 * NativeComponent that hosts it, and replies to the sender when a request is refused or succeeds.
 * openBrowser records the requesting sender on the component through setBrowserUrl, and
 * closeBrowser checks that record, so only the sender that opened the browser can close it. Each
 * handled action also sends an analytics event after the browser call, whatever that call's
 * outcome.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getUrl
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.analyticsEvent
import com.selviren.mobile.sdk.core.di.errorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.log.logError
import result.InternalBrowserPayload
import support.PropertyDelegate

/**
 * This class keeps no browser state of its own; all of it lives in the NativeComponent passed with
 * each call.
 */
internal class InternalBrowserDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    // Only the component that opened the browser may close it
    private fun closeBrowser(message: WebViewMessage, nativeComponent: NativeComponent) {
        // browserUrl is compared with a sender name, the value openBrowser stores, not with a page
        // URL. On a mismatch the browser stays open and the sender gets a failure reply.
        if (nativeComponent.browserUrl == message.sender) {
            nativeComponent.closeBrowser()
        } else {
            nativeComponent.sendMessage(
                WebViewMessage(
                    "hideInternalBrowserResponse",
                    nativeComponent.sender,
                    message.sender,
                    message.messageId,
                    mapOf("success" to "false", "source" to "component")
                )
            )
        }
    }

    private fun open3DSecureBrowser(message: WebViewMessage, nativeComponent: NativeComponent) {
        val apiFeaturesManager = apiFeaturesManager
        // A null manager makes this check false. The message is then dropped without a reply, but
        // handleMessage still sends the open event.
        if (apiFeaturesManager?.isEnabled("3ds-browser", 1) == true) {
            nativeComponent.handleBrowserMessage(message)
        }
    }

    private fun openBrowser(message: WebViewMessage, nativeComponent: NativeComponent) {
        when {
            // An open browser always triggers an error event, but only a different sender is
            // refused. Example: if the owner is "A", a request from "A" gets an error event and
            // then a success reply, while one from "B" gets an error event and a failure reply.
            nativeComponent.isBrowserOpen() -> {
                val current = nativeComponent.browserUrl
                val error =
                    "Tried to show a internal browser while another one is already showing. Previous source $current new source ${message.sender}"
                sendEvent(
                    errorEvent(
                        "tryingToOpenInAppBrowserTwice",
                        error
                    ).withMessage(message)
                )
                logError("InternalBrowserDelegate showBrowser: $error")
                if (current != message.sender) {
                    logError("InternalBrowserDelegate showBrowser: Wrong source, ${message.sender} != $current")
                    return nativeComponent.sendMessage(
                        WebViewMessage(
                            "showInternalBrowserResponse",
                            nativeComponent.targetName,
                            message.sender,
                            message.messageId,
                            mapOf(
                                "success" to "false"
                            )
                        )
                    )
                }
            }
        }
        // The url is only checked for presence, since handleBrowserMessage receives the whole
        // message. A missing url ends the call with no reply to the sender.
        val url = message.params.getUrl()
        if (url == null) {
            logError("InternalBrowserDelegate showBrowser: Failed to get url from params in message")
            return
        }

        // The owner is recorded before the browser is shown, so a later hideInternalBrowser from
        // this sender passes closeBrowser's check.
        nativeComponent.setBrowserUrl(message.sender)
        nativeComponent.handleBrowserMessage(message)
        nativeComponent.sendMessage(
            WebViewMessage(
                "showInternalBrowserResponse",
                nativeComponent.targetName,
                message.sender,
                message.messageId,
                mapOf(
                    "success" to "true"
                )
            )
        )
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "showInternalBrowser" -> {
                openBrowser(message, nativeFunctionsController)
                // The version falls back to 1 when the manager or its value is null, and a value
                // of 2 gives "internal-v2".
                val version = "internal-v${apiFeaturesManager?.getVersion("internal-browser") ?: 1}"
                sendEvent(
                    analyticsEvent(AnalyticsEvent.OPEN_INTERNAL_BROWSER)
                        .withPayload(InternalBrowserPayload.create(version))
                        .withMessage(message)
                )
            }
            "show3DSecure" -> {
                open3DSecureBrowser(message, nativeFunctionsController)
                sendEvent(
                    analyticsEvent(AnalyticsEvent.OPEN_INTERNAL_BROWSER)
                        .withPayload(InternalBrowserPayload.create("3ds"))
                        .withMessage(message)
                )
            }
            "hideInternalBrowser" -> {
                closeBrowser(message, nativeFunctionsController)
                val version = if (message.action != "show3DSecure") {
                    "internal-v${apiFeaturesManager?.getVersion("internal-browser") ?: 1}"
                } else {
                    "3ds"
                }
                sendEvent(
                    analyticsEvent(AnalyticsEvent.CLOSE_INTERNAL_BROWSER)
                        .withPayload(InternalBrowserPayload.create(version, "other"))
                        .withMessage(message)
                )
            }

            else -> logError(
                "InternalBrowserDelegate handleMessage: " + "Failed to handle message, got unexpected message action ${message.action}"
            )
        }
    }

    /**
     * Each action accepted here has its own branch in handleMessage, so that method's else branch
     * only runs for callers that skip this check.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "showInternalBrowser", "show3DSecure", "hideInternalBrowser" -> true
            else -> false
        }
    }
}
