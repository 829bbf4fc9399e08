/*
 * Reports the outcome of a render operation as a DecoderResult whose metadata has one key,
 * renderOperationResult, holding the RenderResult's value, or null when no result was given.
 */
package postpurchase2

import com.selviren.mobile.sdk.api.postpurchase.RenderResult
import result.DecoderResult

internal data class PostPurchaseRenderResponsePayload internal constructor(
    private val renderResult: RenderResult?,
) : DecoderResult {

    private val type: String = "postPurchase"

    override fun getMetadata(): Map<String, String?> {
        // No action key is set here, unlike the request payloads.
        return mapOf(
            "renderOperationResult" to renderResult?.value
        )
    }

    override fun getText(): String {
        return type
    }

    companion object Factory {
        fun create(renderResult: RenderResult?): PostPurchaseRenderResponsePayload {
            return PostPurchaseRenderResponsePayload(renderResult)
        }
    }
}
