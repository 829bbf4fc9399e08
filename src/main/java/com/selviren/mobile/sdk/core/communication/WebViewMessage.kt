package com.selviren.mobile.sdk.core.communication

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
)
