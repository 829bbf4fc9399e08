package com.selviren.mobile.sdk.core.natives.delegates

import app.klarna.view.KlarnaViewListener
import com.selviren.mobile.sdk.KlarnaMobileSDKError
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.natives.models.MerchantMessage
import support.PropertyDelegate

/**
 * Passes the messages that a page has for the merchant ("merchantMessage": name, body, isError,
 * isFatal) to the listener: an error as a KlarnaMobileSDKError named after the message with the
 * body as its text, any other message as an event with the body's JSON properties. Each goes with
 * the web view of the page that sent it.
 */
internal class MerchantMessageDelegate(listener: KlarnaViewListener?) : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    private val listener: KlarnaViewListener? by PropertyDelegate(listener)

    override fun canHandle(message: WebViewMessage): Boolean = message.action == "merchantMessage"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val merchantMessage = MerchantMessage.from(message.params) ?: return
        val currentListener = listener
        val webView = message.wrapper?.webView
        if (currentListener == null || webView == null) {
            Logger.logError(this, "Failed to pass on the merchant message ${merchantMessage.name}. Error: Missing listener or web view")
            return
        }
        if (merchantMessage.isError) {
            currentListener.onError(webView, KlarnaMobileSDKError(merchantMessage.name, merchantMessage.body, merchantMessage.isFatal))
        } else {
            currentListener.onEvent(webView, merchantMessage.name, merchantMessage.parsedMap)
        }
    }
}
