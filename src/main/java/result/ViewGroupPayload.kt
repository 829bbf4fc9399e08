package result

import android.view.View
import payment.view.PaymentView

/**
 * The payment view an event happened in: its category and whether it is shown.
 */
internal data class ViewGroupPayload(private val category: String?, private val visible: Boolean?) : DecoderResult {

    companion object ViewGroupPayloadFactory {
        fun create(view: PaymentView?): ViewGroupPayload {
            return ViewGroupPayload(view?.category, view?.let { it.visibility == View.VISIBLE })
        }
    }

    private val type = "paymentView"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "category" to category,
            "visible" to visible?.toString()
        )

    override fun getText(): String =
        type
}
