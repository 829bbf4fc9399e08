package result

/**
 * A payment action that the app asked for, with what the client token and the call told about it.
 */
internal data class PaymentActionRequestPayload(
    private val action: String?,
    private val sessionId: String?,
    private val merchantId: String?,
    private val purchaseCountry: String?,
    private val sessionData: String?,
    private val autoFinalize: Boolean?
) : DecoderResult {

    private val type = "paymentActionRequest"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "action" to action,
            "sessionId" to sessionId,
            "merchantId" to merchantId,
            "purchaseCountry" to purchaseCountry,
            "sessionData" to sessionData,
            "autoFinalize" to autoFinalize?.toString()
        )

    override fun getText(): String =
        type
}
