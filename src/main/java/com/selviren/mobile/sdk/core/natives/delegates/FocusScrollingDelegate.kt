/*
 * Reads four bounds and a keyboard flag from the message and hands them to the native component,
 * which does the scrolling. A message missing any bound is dropped with only a log line, and the
 * page gets no answer.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate

/**
 * Scrolls the separate fullscreen to the part of its page that has the focus ("focusScroll": the
 * field's bounds "left", "top", "right", "bottom" and whether the keyboard is shown).
 */
internal class FocusScrollingDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = message.action == "focusScroll"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Each bound is parsed as a float and truncated toward zero, so "12.7" gives 12 and "-3.9"
        // gives -3; a value such as "abc" gives null.
        val left = message.params["left"]?.toFloatOrNull()?.toInt()
        val top = message.params["top"]?.toFloatOrNull()?.toInt()
        val right = message.params["right"]?.toFloatOrNull()?.toInt()
        val bottom = message.params["bottom"]?.toFloatOrNull()?.toInt()
        if (left == null || top == null || right == null || bottom == null) {
            Logger.logError(this, "focusScroll: Missing or invalid bounds in message: $message")
            return
        }
        // Only "true", in any letter case, counts as shown; a missing or other value means hidden.
        val isKeyboardShown = message.params["keyboardShown"]?.toBoolean() ?: false
        nativeFunctionsController.updateSeparateFullscreenBounds(left, top, right, bottom, isKeyboardShown)
    }
}
