/*
 * Flattens a bus message into string metadata of type "webViewMessage", one key for each field, so
 * the event keeps copies of the values instead of the message.
 */
package result

import com.selviren.mobile.sdk.core.communication.WebViewMessage

internal data class WebViewMessagePayload(
    private val action: String?,
    private val sender: String?,
    private val receiver: String?,
    private val messageId: String?,
    private val params: String?
) : DecoderResult {

    companion object WebViewMessagePayloadFactory {
        /**
         * The params are sent as their JSON text; a null message gives a payload of nulls.
         */
        fun create(message: WebViewMessage?): WebViewMessagePayload {
            // Each field is read with a safe call, so a field that is missing gives null only
            // under its own key; params are serialized only when present.
            return WebViewMessagePayload(
                message?.action,
                message?.sender,
                message?.receiver,
                message?.messageId,
                message?.params?.let { support.JsonMapper.toJson(it) }
            )
        }
    }

    private val type = "webViewMessage"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "action" to action,
            "sender" to sender,
            "receiver" to receiver,
            "messageId" to messageId,
            "params" to params
        )

    override fun getText(): String =
        type
}
