/*
 * Names the post-purchase message kinds and finds one by name, comparing both sides after
 * normalize.
 */
package postpurchase

import support.normalize

internal enum class PostPurchaseMessageType {
    PostPurchaseCreate,
    PostPurchaseInitialize,
    PostPurchaseAuthorizationRequest,
    PostPurchaseRenderOperation;

    companion object {
        fun fromName(name: String): PostPurchaseMessageType? =
            values().firstOrNull {
                it.name.normalize() == name.normalize()
            }

        /**
         * Same lookup as fromName, and an unmatched name gives null.
         */
        fun fromString(name: String): PostPurchaseMessageType? = fromName(name)
    }
}
