package result

import payment.PaymentAction

/**
 * The details of a payment error: the action it belongs to, the fields the page found invalid,
 * and whether it is fatal and public.
 */
data class EventPayload(
    private val action: String?,
    private val invalidFields: List<String>?,
    private val isFatal: Boolean?,
    private val isPublic: Boolean?
) : DecoderResult {

    companion object EventPayloadFactory {
        fun create(action: PaymentAction?, invalidFields: List<String>?, isFatal: Boolean?, isPublic: Boolean?): EventPayload {
            return EventPayload(action?.name, invalidFields, isFatal, isPublic)
        }
    }

    private val type = "event"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "action" to action,
            "invalidFields" to invalidFields?.joinToString(","),
            "isFatal" to isFatal?.toString(),
            "isPublic" to isPublic?.toString()
        )

    override fun getText(): String =
        type
}
