package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate

/**
 * The steps of the moving fullscreen flow, taken in pairs: a page's request and the answer to it.
 * Each handler here moves the flow on to its next state and keeps who it belongs to: the page that
 * asks for the fullscreen while it is gone becomes its source, and restoring the web view ends it.
 * Subclasses do the step's work after the move and answer the page with respond().
 */
internal abstract class PairOrder : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    open fun handleGone(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.setFullscreenUrl(message.sender)
        nativeFunctionsController.handleFullscreenMessage(message)
    }

    open fun handleReplacedWebView(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.handleFullscreenMessage(message)
    }

    open fun handlePresentingFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.handleFullscreenMessage(message)
    }

    open fun handleReplacedOverlay(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.handleFullscreenMessage(message)
        nativeFunctionsController.setFullscreenUrl(null)
    }

    /**
     * Answers the request with its action and "Response", "success" being "true" or "false".
     */
    fun respond(success: Boolean, message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                "${message.action}Response",
                nativeFunctionsController.targetName,
                message.sender,
                message.messageId,
                mapOf("success" to success.toString())
            )
        )
    }
}
