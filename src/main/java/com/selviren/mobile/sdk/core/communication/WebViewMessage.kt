package com.selviren.mobile.sdk.core.communication

import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import java.util.UUID

/**
 * One message on the message bus between the native side and the pages: what to do (action), the
 * component that sent it, the component it is for ("*" for all), an id, and the parameters, all
 * as text. The defaults let a message be read from JSON that lacks a field.
 */
data class WebViewMessage(
    val action: String = "",
    val sender: String = "",
    val receiver: String = "",
    val messageId: String = "",
    val params: Map<String, String> = emptyMap()
) {
    /**
     * The page the message came from, set by the bus when a page sends it; not part of the message
     * that is sent.
     */
    @Transient
    var wrapper: WebViewWrapper? = null

    companion object {
        /**
         * A new id for a message the native side starts.
         */
        fun newMessageId(): String = UUID.randomUUID().toString()
    }
}

/**
 * A message whose parameters may hold no value; those parameters are left out.
 */
fun WebViewMessage(
    action: String,
    sender: String,
    receiver: String,
    messageId: String,
    params: Map<String, String?>
): WebViewMessage {
    val values: Map<String, String> = params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
    return WebViewMessage(action, sender, receiver, messageId, values)
}
