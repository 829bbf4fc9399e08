package result

import app.config.KlarnaEvent

/**
 * An event that the page passed on for the app.
 */
internal data class EventInfoPayload(private val event: String?) : DecoderResult {

    companion object EventInfoPayloadFactory {
        fun create(event: KlarnaEvent?): EventInfoPayload {
            return EventInfoPayload(event?.toString())
        }
    }

    private val type = "eventInfo"

    override fun getMetadata(): Map<String, String?> =
        mapOf("event" to event)

    override fun getText(): String =
        type
}
