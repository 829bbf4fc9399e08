/*
 * Builds a DecoderResult whose text is "httpResponse" from status, headers and message looked up
 * in a string map. Any other keys are ignored, and absent keys stay out of the metadata.
 */
package result

internal class HttpResponsePayload(
    private val status: String?,
    private val headers: String?,
    private val message: String?
) : DecoderResult {
    companion object HttpResponsePayloadFactory {
        /**
         * The factory itself, as the callers name it.
         */
        val factory: HttpResponsePayloadFactory
            get() = this

        fun create(params: Map<String, String>): HttpResponsePayload {
            return HttpResponsePayload(
                params["status"],
                params["headers"],
                params["message"]
            )
        }
    }

    private val type = "httpResponse"

    // Only values that are present are added
    override fun getMetadata(): Map<String, String?> {
            // Insertion order keeps the keys as status, headers, message; an empty input map gives
            // an empty metadata map.
            val map = LinkedHashMap<String, String?>()
            status?.let { map["status"] = it }
            headers?.let { map["headers"] = it }
            message?.let { map["message"] = it }
            return map
        }

    override fun getText(): String =
        type
}
