/*
 * Identifies the web view behind a bridge message as event metadata of type "webViewBridge": its
 * wrapper's instance id and the name of its type.
 */
package result

import com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage
import com.selviren.mobile.sdk.core.webview.WebViewWrapper

/**
 * The web view whose bridge a message crossed: its wrapper's id and what it is used for.
 */
internal data class WebViewBridgePayload(private val instanceId: String?, private val webViewType: String?) : DecoderResult {

    companion object WebViewBridgePayloadFactory {
        fun createFromBridgeMessage(message: WebViewBridgeMessage?): WebViewBridgePayload {
            // A null message, or one without a wrapper, gives a payload whose two fields are both
            // null.
            return createFromWrapper(message?.wrapper)
        }

        fun createFromWrapper(wrapper: WebViewWrapper?): WebViewBridgePayload {
            return WebViewBridgePayload(wrapper?.instanceId, wrapper?.type?.name)
        }
    }

    private val type = "webViewBridge"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "instanceId" to instanceId,
            "webViewType" to webViewType
        )

    override fun getText(): String =
        type
}
