/*
 * Describes a post-purchase initialize request as a DecoderResult: create forwards locale,
 * purchase country and an optional design to the internal constructor, getMetadata tags them with
 * the PostPurchaseInitialize action name, and getText returns the shared postPurchase label.
 */
package postpurchase2

import postpurchase.PostPurchaseMessageType
import result.DecoderResult

internal data class PostPurchaseInitializePayload internal constructor(
    private val locale: String,
    private val purchaseCountry: String,
    private val design: String?
) : DecoderResult {

    private val type: String = "postPurchase"

    override fun getMetadata(): Map<String, String?> {
        // A missing design stays in the map as a null value.
        return mapOf(
            "action" to PostPurchaseMessageType.PostPurchaseInitialize.name,
            "locale" to locale,
            "purchaseCountry" to purchaseCountry,
            "design" to design
        )
    }

    override fun getText(): String {
        return type
    }

    companion object Factory {
        fun create(
            locale: String,
            purchaseCountry: String,
            design: String?
        ): PostPurchaseInitializePayload {
            return PostPurchaseInitializePayload(locale, purchaseCountry, design)
        }
    }
}
