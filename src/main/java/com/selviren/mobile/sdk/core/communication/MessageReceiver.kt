package com.selviren.mobile.sdk.core.communication

/**
 * A native component on the message bus; targetName is the name the messages for it are sent to.
 */
interface MessageReceiver {

    val targetName: String

    /**
     * Returns whether the message was handled.
     */
    fun handleReceivedMessage(message: WebViewMessage): Boolean
}
