/*
 * Carries an error back as a post-purchase DecoderResult: Factory.create copies name, message,
 * status() and isFatal from an ErrorInfo and adds the caller's isPublic flag, and getMetadata
 * turns these into a map of strings.
 */
package postpurchase2

import com.selviren.mobile.sdk.api.postpurchase.ErrorInfo
import result.DecoderResult

internal data class PostPurchaseErrorResponsePayload(
    private val action: String?,
    private val errorMessage: String?,
    private val errorStatus: String?,
    private val isPublic: Boolean,
    private val isFatal: Boolean,

    ) : DecoderResult {

    private val type: String = "postPurchase"

    override fun getMetadata(): Map<String, String> {
        // Nullable fields are added only when set, so missing ones are absent keys rather than
        // null values; the two flags are always present as "true" or "false".
        val map = mutableMapOf<String, String>()
        action?.let { map["action"] = action }
        errorMessage?.let { map["errorMessage"] = errorMessage }
        errorStatus?.let { map["errorStatus"] = errorStatus }
        map["isPublic"] = isPublic.toString()
        map["isFatal"] = isFatal.toString()
        return map
    }

    override fun getText(): String {
        return type
    }

    companion object Factory {
        fun create(error: ErrorInfo, isPublic: Boolean): PostPurchaseErrorResponsePayload {
            return PostPurchaseErrorResponsePayload(
                error.name,
                error.message,
                error.status(),
                isPublic,
                error.isFatal
            )
        }
    }
}
