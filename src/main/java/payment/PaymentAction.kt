package payment

/**
 * The actions of a payment view. On the message bus an action goes by its name with a lower-case
 * first letter ("loadPaymentReview"); fromString reads it in any case, and throws
 * IllegalArgumentException for a name that is not an action.
 */
enum class PaymentAction {
    Initialize,
    Load,
    LoadPaymentReview,
    Authorize,
    Reauthorize,
    Finalize;

    companion object {
        fun fromString(value: String): PaymentAction =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown payment action: $value")
    }
}
