/*
 * Both builders take the action's enum name, such as "Authorize", as the action field and pass
 * every other argument through unchanged.
 */
package result

import payment.PaymentAction

/**
 * Builds the payloads of the payment action events: the request the app made and the page's
 * response.
 */
internal object PaymentRequestFactory {

    /**
     * sessionToken fills the payload's sessionId field, and payload fills its sessionData field.
     */
    fun create(
        paymentAction: PaymentAction,
        sessionToken: String?,
        merchantId: String?,
        purchaseCountry: String?,
        payload: String?,
        autoFinalize: Boolean?
    ): DecoderResult = PaymentActionRequestPayload(
        paymentAction.name,
        sessionToken,
        merchantId,
        purchaseCountry,
        payload,
        autoFinalize
    )

    /**
     * Unlike create, this builds a PaymentActionResponsePayload, whose metadata type is
     * "paymentActionResponse".
     */
    fun createPaymentActionResponse(
        paymentAction: PaymentAction,
        authorizationToken: String?,
        showForm: Boolean?,
        approved: Boolean?,
        finalizeRequired: Boolean?
    ): DecoderResult = PaymentActionResponsePayload(
        paymentAction.name,
        authorizationToken,
        showForm,
        approved,
        finalizeRequired
    )
}
