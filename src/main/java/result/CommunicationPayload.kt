/*
 * Records only the sender and receiver of a bus message as an event payload of type
 * "communication"; a null message gives null for both.
 */
package result

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Who talked to whom on the message bus, without the message itself.
 */
internal data class CommunicationPayload(private val sender: String?, private val receiver: String?) : DecoderResult {

    companion object CommunicationPayloadFactory {
        fun create(message: WebViewMessage?): CommunicationPayload {
            // Either side may be null; getMetadata keeps the keys with null values rather than
            // dropping them.
            return CommunicationPayload(message?.sender, message?.receiver)
        }
    }

    private val type = "communication"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "sender" to sender,
            "receiver" to receiver
        )

    override fun getText(): String =
        type
}
