package result

internal data class ExternalAppPayload(private val url: String?) : DecoderResult {
    companion object ExternalAppPayloadFactory {
        fun create(url: String?): ExternalAppPayload {
            return ExternalAppPayload(url = url)
        }
    }

    private val type = "externalApp"

    override val metadata: Map<String, String?>
        get() = mapOf("url" to url)

    override val text: String
        get() = type
}
