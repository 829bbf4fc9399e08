/*
 * Serves key/value storage requests from the web view: getData reads a stored value and putData
 * writes one through the NativeComponent. Each answers with a message addressed back to the
 * original sender. canHandle accepts exactly these two actions, and handleMessage routes them to
 * their handlers. A request without a key is only logged and gets no reply.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getKey
import com.selviren.mobile.sdk.core.communication.parameters.getValue
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.log.Logger
import support.PropertyDelegate

internal class PersistenceDelegate() : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    private fun handleGetData(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // With no key, nothing is sent back, so the requester gets no reply for that messageId.
        message.params.getKey()?.let { key ->
            sendResponse(key,nativeFunctionsController.getStoredValue(key), "getDataResponse", message, nativeFunctionsController)
        } ?: run {
            Logger.log(this@PersistenceDelegate, "PersistenceDelegate: getStoredData: Missing key field in message.")
        }
    }
    private fun handlePutData(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // The reply carries whatever putStoredValue returns as its value, not the value that was
        // sent in the request.
        message.params.getKey()?.let { key ->
            sendResponse(key,nativeFunctionsController.putStoredValue(key, message.params.getValue()), "putDataResponse", message, nativeFunctionsController)
        } ?: run {
            Logger.log(this@PersistenceDelegate, "PersistenceDelegate: putStoredData: Missing key field in message.")
        }
    }

    /**
     * The reply reuses the request's messageId and targets its sender, so the sender can match the
     * answer to its request. The "value" entry is left out when the value is null.
     */
    private fun sendResponse(key: String, value: String?, responseAction: String, message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        var params = mutableMapOf<String, String>("key" to key)
        value?.let {
            params["value"] = value
        }
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                action = responseAction,
                sender = nativeFunctionsController.getTargetName(),
                receiver = message.sender,
                messageId = message.messageId,
                params = params,
            )
        )
    }


    // WebViewMessageHandler implementation

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Other actions are ignored without logging; canHandle already reports them as unhandled.
        when (message.action) {
            "getData" -> handleGetData(message, nativeFunctionsController)
            "putData" -> handlePutData(message, nativeFunctionsController)
        }
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "getData" -> true
            "putData" -> true
            else -> false
        }
    }
}
