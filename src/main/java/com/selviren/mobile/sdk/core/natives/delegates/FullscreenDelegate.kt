/*
 * Routes fullscreen messages from a WebView to a NativeComponent controller, which does the actual
 * showing, hiding, loading and resizing. Callers ask canHandle first and pass accepted messages to
 * handleMessage, which dispatches on the action string to one private handler per action. The
 * delegate keeps no fullscreen state itself. Each handler reads its inputs from the message params
 * and acts only through the controller passed in. Show and hide send back a reply with a "true" or
 * "false" success flag and the original messageId. Load and resize send nothing and only log when
 * params are missing.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getBackground
import com.selviren.mobile.sdk.core.communication.parameters.getCanDismiss
import com.selviren.mobile.sdk.core.communication.parameters.getCanScroll
import com.selviren.mobile.sdk.core.communication.parameters.getHeight
import com.selviren.mobile.sdk.core.communication.parameters.getHtml
import com.selviren.mobile.sdk.core.communication.parameters.getInitialHeight
import com.selviren.mobile.sdk.core.communication.parameters.getPlacement
import com.selviren.mobile.sdk.core.communication.parameters.getUrl
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.natives.fullscreen.FullscreenParams
import support.PropertyDelegate
import com.selviren.mobile.sdk.core.log.Logger

internal class FullscreenDelegate : WebViewMessageHandler, SdkComponent {

    private val parentComponentHolder = PropertyDelegate<SdkComponent>()
    override var parentComponent: SdkComponent? by parentComponentHolder

    /**
     * The action list here must match the branches in handleMessage. An action added to only one
     * of them is either never routed here or accepted and then silently dropped.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "fullscreenLoadHtml", "fullscreenLoadUrl", "fullscreenHide", "fullscreenShow", "heightChanged" -> true
            else -> false
        }
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "fullscreenLoadHtml" -> loadHtml(message, nativeFunctionsController)
            "fullscreenLoadUrl" -> loadUrl(message, nativeFunctionsController)
            "fullscreenHide" -> hideFullscreen(message, nativeFunctionsController)
            "fullscreenShow" -> showFullscreen(message, nativeFunctionsController)
            "heightChanged" -> resizeFullscreen(message, nativeFunctionsController)
        }
    }

    /**
     * Handle request to load HTML into a new fullscreen WebView
     *
     * @param message to be handled
     * @param nativeFunctionsController controller to communicate to WebView
     */
    private fun loadHtml(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        val html = message.params.getHtml()
        val url = message.params.getUrl()
        // Both values are required together. If either is absent, nothing is shown and the request
        // is only logged, with no reply sent back to the WebView.
        if (html != null && url != null) {
            nativeFunctionsController.showSeparateFullscreenHtml(html, url)
        } else {
            Logger.logError(this, "loadHtmlIntoWebView: Failed to read html and/or url from params in message")
        }
    }

    /**
     * Handle request to load URL into new fullscreen WebView
     *
     * @param message to be handled
     * @param nativeFunctionsController controller to communicate to WebView
     */
    private fun loadUrl(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        val url = message.params.getUrl()
        if (url != null) {
            nativeFunctionsController.showSeparateFullscreenUrl(url)
        } else {
            Logger.logError(this, "loadUrlIntoWebView: Failed to read url from params in message")
        }
    }

    /**
     * Handle request to hide fullscreen WebView
     *
     * @param message to be handled
     * @param nativeFunctionsController controller to communicate to WebView
     */
    private fun hideFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // The reply is keyed to the request through messageId and addressed back to the original
        // sender, so the WebView can match it to its pending call.
        val success = nativeFunctionsController.hideSeparateFullscreen()
        val responseMessage = WebViewMessage(
            action = "fullscreenHideResponse",
            sender = nativeFunctionsController.targetName,
            receiver = message.sender,
            params = mapOf("success" to if (success) "true" else "false"),
            messageId = message.messageId
        )
        // The stored fullscreen URL is cleared only when hiding succeeded; on failure it keeps
        // whatever showFullscreen recorded. The reply is sent either way.
        if (success) {
            nativeFunctionsController.setFullscreenUrl(null)
        }
        nativeFunctionsController.sendMessage(responseMessage)
    }

    /**
     * Handle request to show fullscreen WebView
     *
     * @param message to be handled
     * @param nativeFunctionsController controller to communicate to WebView
     */
    private fun showFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // A missing placement is logged but does not stop the request; an empty string is passed
        // on to the controller instead.
        val placement = message.params.getPlacement() ?: run {
            Logger.logError(this, "showFullscreen: Failed to read placement value from message")
            ""
        }
        val initialHeight = message.params.getInitialHeight()
        // Background defaults to "darken" when absent, whereas height, canScroll and canDismiss
        // stay null and are left to the controller.
        val background = message.params.getBackground() ?: "darken"
        val canScroll = message.params.getCanScroll()
        val canDismiss = message.params.getCanDismiss()
        val success = nativeFunctionsController.showSeparateFullscreen(
            FullscreenParams(placement, initialHeight, background, canScroll, canDismiss)
        )
        val responseMessage = WebViewMessage(
            action = "fullscreenShowResponse",
            sender = nativeFunctionsController.targetName,
            receiver = message.sender,
            params = mapOf("success" to if (success) "true" else "false"),
            messageId = message.messageId
        )
        if (success) {
            // On success the sender of the show request is recorded as the fullscreen URL, which a
            // later successful hide resets to null.
            nativeFunctionsController.setFullscreenUrl(message.sender)
        }
        nativeFunctionsController.sendMessage(responseMessage)
    }

    /**
     * Handle request to change height of fullscreen WebView
     *
     * @param message to be handled
     * @param nativeFunctionsController controller to communicate to WebView
     */
    private fun resizeFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val height = message.params.getHeight()
        // Unlike show and hide, a missing or bad height produces no reply; the method logs and
        // returns without touching the controller.
        if (height == null) {
            Logger.logError(this, "resizeFullscreen: Incorrect or missing height param in message.")
            return
        }
        nativeFunctionsController.changeSeparateFullscreenHeight(height)
    }
}
