/*
 * Wraps an error's name and message as a DecoderResult whose text is always "error" and whose
 * metadata holds both values under "name" and "message", with null values kept under their keys.
 */
package result

internal data class ErrorPayload(private val name: String?, private val message: String?) : DecoderResult {

    companion object ErrorPayloadFactory {
        fun create(name: String?, message: String?): ErrorPayload {
            return ErrorPayload(
                name, message
            )
        }
    }

    private val type = "error"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "name" to name,
                "message" to message
            ).toTypedArray()
        )

    override fun getText(): String =
        type
}
