/*
 * Sends one answer for each handshake and keeps no state of its own; the answer goes back to the
 * page that asked.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.JsonMapper
import support.PropertyDelegate

/**
 * Answers a page's handshake with the features the native side supports (the feature flags of
 * NativeComponent.supportedActions, as a JSON array in "features").
 */
internal class HandshakeDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = message.action == "handshake"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // The reply is addressed to the message's sender and carries its messageId, so the page
        // can pair it with its request. The feature list is serialized to JSON again on every
        // handshake.
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                "handshakeResponse",
                nativeFunctionsController.targetName,
                message.sender,
                message.messageId,
                mapOf("features" to JsonMapper.toJson(NativeComponent.supportedActions))
            )
        )
    }
}
