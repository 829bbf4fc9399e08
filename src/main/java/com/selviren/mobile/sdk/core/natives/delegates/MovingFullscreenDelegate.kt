package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getHeight
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.fullscreen.FullscreenState
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger

/**
 * Handles the moving fullscreen messages and the height changes sent by the web view.
 */
internal class MovingFullscreenDelegate : PairOrder() {

    /**
     * Determines if this component can be handled by [MovingFullscreenDelegate]
     * @param message: The web view message
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        // "heightChanged" is claimed here together with the fullscreen actions, but it skips all
        // sender and state checks below.
        return when (message.action) {
            "fullscreenReplaceOverlay" -> true
            "fullscreenReplaceWebView" -> true
            "fullscreenRestoreWebView" -> true
            "fullscreenMoveWebView" -> true
            "heightChanged" -> true
            else -> false
        }
    }

    /**
     * Applies height changes. Other messages are only accepted from the component that created the fullscreen
     * and are handled according to the current fullscreen state.
     *
     * @param message: The web view message
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "heightChanged" -> {
                // A missing height produces only a debug log. No response is sent to the web view.
                val height = message.params.getHeight()
                if (height != null) {
                    nativeFunctionsController.setFullscreenSize(height.toFloat())
                } else {
                    Logger.logDebug(this, "SDKMovingFullscreenDelegate: Failed to change height. Error: Missing height value")
                }
            }

            else -> {
                // The checks run in order: message queue, sender is the fullscreen creator, action
                // valid for the current state. The first failure responds false and stops.
                if (nativeFunctionsController.isMessageQueueAvailable().not()) {
                    Logger.logDebug(this, "SDKMovingFullscreenDelegate: Missing message queue controller for fullscreen.")
                    respond(false, message, nativeFunctionsController)
                    return
                }

                if (nativeFunctionsController.isSenderFullscreen(message).not()) {
                    Logger.logError(this, "Moving fullscreen message was sent from a different component than the creator.")
                    respond(false, message, nativeFunctionsController)
                    return
                }

                if (nativeFunctionsController.isFullscreenMessage(message).not()) {
                    Logger.logDebug(this, "SDKMovingFullscreenDelegate: Invalid moving fullscreen message with action ${message.action} was sent when fullscreen is in state ${nativeFunctionsController.getFullscreenController()}.")
                    respond(false, message, nativeFunctionsController)
                    return
                }

                // States not listed here send no response at all.
                when (nativeFunctionsController.getFullscreenController()) {
                    FullscreenState.Gone -> handleGone(message, nativeFunctionsController)
                    FullscreenState.ReplacedWebView -> handleReplacedWebView(message, nativeFunctionsController)
                    FullscreenState.PresentingFullscreen -> handlePresentingFullscreen(message, nativeFunctionsController)
                    FullscreenState.ReplacedOverlay -> handleReplacedOverlay(message, nativeFunctionsController)
                    else -> {
                        // Ignored
                    }
                }
            }
        }
    }

    /**
     * The [WebView] was moved to native screen.
     * @param message: The web view message
     */
    override fun handleReplacedWebView(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Success is read only after the base class has handled the message, so it reflects the
        // state after that handling.
        super.handleReplacedWebView(message, nativeFunctionsController)
        val success = nativeFunctionsController.isFullscreenOpen()

        if (success) {
            // The dialog-shown event is sent only on success.
            val analyticsEvent = createEvent(AnalyticsEvent.MOVING_FULLSCREEN_DIALOG_SHOWN)
                .withMessage(message)
            sendEvent(analyticsEvent)
        }

        // Respond to the message
        respond(success, message, nativeFunctionsController)
    }

    /**
     * Fullscreen is presenting fullscreen.
     * @param message: The web view message
     */
    override fun handlePresentingFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        super.handlePresentingFullscreen(message, nativeFunctionsController)
        val success = nativeFunctionsController.isFullscreenReady()
        respond(success, message, nativeFunctionsController)
    }

    /**
     * Fullscreen is gone.
     * @param message: The web view message
     */
    override fun handleGone(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        super.handleGone(message, nativeFunctionsController)
        val success = nativeFunctionsController.isFullscreenEnabled()
        respond(success, message, nativeFunctionsController)
    }

    /**
     * Overlay was moved to native screen.
     * @param message: The web view message
     */
    override fun handleReplacedOverlay(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        super.handleReplacedOverlay(message, nativeFunctionsController)
        // A null visibility counts as failure.
        val success = nativeFunctionsController.getFullscreenVisibility() ?: false
        respond(success, message, nativeFunctionsController)
    }
}
