/*
 * Builds a post-purchase authorization request as a DecoderResult: Factory.create passes its seven
 * arguments unchanged to the internal constructor, getMetadata turns them into a string map tagged
 * with the PostPurchaseAuthorizationRequest action name, and getText returns the fixed type label.
 */
package postpurchase2

import postpurchase.PostPurchaseMessageType
import result.DecoderResult

internal data class PostPurchaseAuthorizePayload internal constructor(
    private val clientId: String,
    private val scope: String,
    private val redirectUri: String,
    private val locale: String?,
    private val state: String?,
    private val loginHint: String?,
    private val responseType: String?,
) : DecoderResult {

    /**
     * Same constant as the other post-purchase payloads, so callers need the metadata to tell them
     * apart.
     */
    private val type: String = "postPurchase"

    override fun getMetadata(): Map<String, String?> {
        // All eight keys are always present; a null locale, state, loginHint or responseType
        // becomes a null entry instead of being omitted, unlike in the error payload.
        return mapOf(
            "action" to PostPurchaseMessageType.PostPurchaseAuthorizationRequest.name,
            "clientId" to clientId,
            "scope" to scope,
            "redirectUri" to redirectUri,
            "locale" to locale,
            "state" to state,
            "loginHint" to loginHint,
            "responseType" to responseType
        )
    }

    override fun getText(): String {
        return type
    }

    companion object Factory {
        fun create(
            clientId: String,
            scope: String,
            redirectUri: String,
            locale: String?,
            state: String?,
            loginHint: String?,
            responseType: String?
        ): PostPurchaseAuthorizePayload {
            return PostPurchaseAuthorizePayload(
                clientId,
                scope,
                redirectUri,
                locale,
                state,
                loginHint,
                responseType)
        }
    }
}
