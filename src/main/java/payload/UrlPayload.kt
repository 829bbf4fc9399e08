package payload

import result.DecoderResult

/**
 * The URL an event is about; an event about a missing URL carries none.
 */
internal data class UrlPayload(private val url: String?) : DecoderResult {

    companion object {
        fun create(url: String?): UrlPayload = UrlPayload(url)
    }

    private val type = "url"

    override fun getMetadata(): Map<String, String?> = mapOf("url" to url)

    override fun getText(): String = type
}
