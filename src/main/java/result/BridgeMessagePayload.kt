package result

import com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage

/**
 * Whether a message that crossed a web view's bridge could be read, and its action.
 */
internal data class BridgeMessagePayload(private val readable: Boolean, private val action: String?) : DecoderResult {

    companion object BridgeMessagePayloadFactory {
        fun create(message: WebViewBridgeMessage?): BridgeMessagePayload {
            return BridgeMessagePayload(message?.message != null, message?.message?.action)
        }
    }

    private val type = "bridgeMessage"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "readable" to readable.toString(),
            "action" to action
        )

    override fun getText(): String =
        type
}
