/*
 * One callback for the answer to each payment action, plus one for errors; each gets the view,
 * which may be null.
 */
package payment.view

/**
 * Receives the answers of a payment view's actions, and its errors.
 */
interface PaymentEventListener {

    fun onInitialized(view: PaymentView?)

    fun onLoaded(view: PaymentView?)

    fun onLoadPaymentReview(view: PaymentView?, showForm: Boolean)

    fun onAuthorized(view: PaymentView?, approved: Boolean, authToken: String?, finalizeRequired: Boolean)

    fun onReauthorized(view: PaymentView?, approved: Boolean, authToken: String?)

    /**
     * The Reauthorize and Finalize answers carry no finalizeRequired flag, unlike onAuthorized.
     */
    fun onFinalized(view: PaymentView?, approved: Boolean, authToken: String?)

    fun onErrorOccurred(view: PaymentView?, error: PaymentError)
}
