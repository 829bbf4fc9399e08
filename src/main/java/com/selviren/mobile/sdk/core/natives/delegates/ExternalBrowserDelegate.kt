/*
 * Opens a URL from a web view message in the external browser. handleMessage checks the action
 * itself and passes the URL to the controller's openBrowser. It then replies with an
 * "openExternalBrowserResponse" carrying the result and the URL, addressed to the request's sender
 * with its messageId.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getUrl
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate

internal class ExternalBrowserDelegate : WebViewMessageHandler, SdkComponent {

    private val parentComponentHolder = PropertyDelegate<SdkComponent?>()
    override var parentComponent: SdkComponent? by parentComponentHolder

    private fun sendOpenBrowserResponse(success: Boolean, url: String?, message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val responseMessage = WebViewMessage(
            "openExternalBrowserResponse",
            nativeFunctionsController.targetName,
            message.sender,
            message.messageId,
            mapOf("success" to success.toString(), "url" to url)
        )
        nativeFunctionsController.sendMessage(responseMessage)
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Unlike the other delegates here, a wrong action is rejected with a logged error before
        // anything else, and no reply is sent.
        if (!canHandle(message)) {
            Logger.error(this, "handleMessage: Can only handle \"openExternalBrowser\" message")
            return
        }
        // Not checked for null: a missing URL goes to openBrowser as null and comes back as a null
        // "url" entry in the reply.
        val url = message.params.getUrl()
        val success = nativeFunctionsController.openBrowser(url)
        sendOpenBrowserResponse(success, url, message, nativeFunctionsController)
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "openExternalBrowser"
    }

}
