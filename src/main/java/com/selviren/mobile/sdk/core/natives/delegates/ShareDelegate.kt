/*
 * Builds a plain-text send intent, wraps it in a system chooser and starts it from the context of
 * the sending web view. Whatever happens, the page gets exactly one answer.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Intent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate

/**
 * Lets a page share text ("share": "text", and "title" for the chooser) through the apps that
 * take it, and answers with "shareResponse" whether the chooser opened.
 */
internal class ShareDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = message.action == "share"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val text = message.params["text"]
        // The context comes from the web view that sent the message, so a message without a
        // wrapper or web view fails the same way as one without text.
        val context = message.wrapper?.webView?.context
        val success = if (text == null || context == null) {
            Logger.logError(this, "Failed to share. Error: Missing text or web view in message: $message")
            false
        } else {
            try {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                // A null title gives a chooser without a heading. FLAG_ACTIVITY_NEW_TASK lets the
                // chooser start even when the web view's context is not an activity.
                val chooser = Intent.createChooser(send, message.params["title"]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
                // Success means only that the chooser was started, not that the user shared
                // anything.
                true
            } catch (throwable: Throwable) {
                Logger.logError(this, "Failed to share. Error: ${throwable.message}")
                false
            }
        }
        // The answer is sent on every path, so a page waiting on its messageId always hears back.
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                "shareResponse",
                nativeFunctionsController.targetName,
                message.sender,
                message.messageId,
                mapOf("success" to success.toString())
            )
        )
    }
}
