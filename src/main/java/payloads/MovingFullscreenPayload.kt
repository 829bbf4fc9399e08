package payloads

import result.DecoderResult

/**
 * A step of the moving fullscreen flow, from one state to the next.
 */
internal data class MovingFullscreenPayload(private val from: String?, private val to: String?) : DecoderResult {

    companion object MovingFullscreenPayloadFactory {
        fun create(from: String?, to: String?): MovingFullscreenPayload {
            return MovingFullscreenPayload(from, to)
        }
    }

    private val type = "movingFullscreen"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "from" to from,
            "to" to to
        )

    override fun getText(): String =
        type
}
