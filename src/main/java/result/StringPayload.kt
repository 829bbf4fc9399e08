/*
 * Wraps one string, possibly null, as an event payload of type "string" with the value under the
 * key "value".
 */
package result

internal data class StringPayload(private val value: String?) : DecoderResult {

    companion object StringPayloadFactory {
        fun create(value: String?): StringPayload {
            return StringPayload(value)
        }
    }

    private val type = "string"

    override fun getMetadata(): Map<String, String?> =
        mapOf("value" to value)

    override fun getText(): String =
        type
}
