/*
 * Holds a URL as a DecoderResult whose text is "externalApp" and whose metadata has the single key
 * "url", present even when the URL is null.
 */
package result

internal data class ExternalAppPayload(private val url: String?) : DecoderResult {
    companion object ExternalAppPayloadFactory {
        /**
         * The factory itself, as the callers name it.
         */
        val factory: ExternalAppPayloadFactory
            get() = this

        fun create(url: String?): ExternalAppPayload {
            return ExternalAppPayload(url = url)
        }
    }

    private val type = "externalApp"

    override fun getMetadata(): Map<String, String?> =
        mapOf("url" to url)

    override fun getText(): String =
        type
}
