/*
 * Holds the page's answer to one payment action as string metadata under the type
 * "paymentActionResponse".
 */
package result

/**
 * The page's answer to a payment action.
 */
internal data class PaymentActionResponsePayload(
    private val action: String?,
    private val authorizationToken: String?,
    private val showForm: Boolean?,
    private val approved: Boolean?,
    private val finalizeRequired: Boolean?
) : DecoderResult {

    private val type = "paymentActionResponse"

    /**
     * Booleans become "true" or "false"; a null field stays null under its key, so all five keys
     * are always present.
     */
    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "action" to action,
            "authorizationToken" to authorizationToken,
            "showForm" to showForm?.toString(),
            "approved" to approved?.toString(),
            "finalizeRequired" to finalizeRequired?.toString()
        )

    override fun getText(): String =
        type
}
