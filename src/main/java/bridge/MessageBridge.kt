package bridge

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Where a controller sends the messages for its wrapper page.
 */
interface MessageBridge {
    fun send(message: WebViewMessage)
}
