/*
 * Describes a request to render the operation named by a required token, with optional locale and
 * redirect URI, as a DecoderResult; create forwards its arguments unchanged, getMetadata labels
 * them with the PostPurchaseRenderOperation action, and getText returns the shared postPurchase
 * label.
 */
package postpurchase2

import postpurchase.PostPurchaseMessageType
import result.DecoderResult

internal data class PostPurchaseRenderPayload internal constructor(
    private val operationToken: String,
    private val locale: String?,
    private val redirectUri: String?
) : DecoderResult {

    private val type: String = "postPurchase"

    override fun getMetadata(): Map<String, String?> {
        // A missing locale or redirectUri appears as a null entry.
        return mapOf(
            "action" to PostPurchaseMessageType.PostPurchaseRenderOperation.name,
            "operationToken" to operationToken,
            "locale" to locale,
            "redirectUri" to redirectUri
        )
    }

    override fun getText(): String {
        return type
    }

    companion object Factory {
        fun create(
            operationToken: String,
            locale: String?,
            redirectUri: String?
        ): PostPurchaseRenderPayload {
            return PostPurchaseRenderPayload(operationToken, locale, redirectUri)
        }
    }
}
