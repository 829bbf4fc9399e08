package app.task

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import payment.PaymentAction
import java.util.UUID

/**
 * Builds the messages that ask the payments wrapper page for a payment action. The actions that may
 * send the user to another app (load, authorize, reauthorize, finalize) carry the controller's
 * return URL, so the page can bring the user back.
 */
internal object PaymentActionFactory {

    private const val SENDER = "Native"
    private const val RECEIVER = "KlarnaPaymentsWrapper"

    fun initializeAction(clientToken: String, returnURL: String): WebViewMessage =
        action(PaymentAction.Initialize, "clientToken" to clientToken, "returnURL" to returnURL)

    fun loadAction(controller: PaymentController, category: String, sessionData: String?): WebViewMessage =
        action(
            PaymentAction.Load,
            "category" to category,
            "sessionData" to sessionData,
            "returnURL" to controller.returnUrl
        )

    fun loadPaymentReviewAction(category: String): WebViewMessage =
        action(PaymentAction.LoadPaymentReview, "category" to category)

    fun authorizeAction(
        controller: PaymentController,
        category: String,
        sessionData: String?,
        autoFinalize: Boolean
    ): WebViewMessage =
        action(
            PaymentAction.Authorize,
            "category" to category,
            "sessionData" to sessionData,
            "autoFinalize" to autoFinalize.toString(),
            "returnURL" to controller.returnUrl
        )

    fun reauthorizeAction(controller: PaymentController, category: String, sessionData: String?): WebViewMessage =
        action(
            PaymentAction.Reauthorize,
            "category" to category,
            "sessionData" to sessionData,
            "returnURL" to controller.returnUrl
        )

    fun finalizeAction(controller: PaymentController, category: String, sessionData: String?): WebViewMessage =
        action(
            PaymentAction.Finalize,
            "category" to category,
            "sessionData" to sessionData,
            "returnURL" to controller.returnUrl
        )

    /**
     * The action goes as "actionType" with a lower-case first letter; parameters without a value
     * are left out.
     */
    private fun action(paymentAction: PaymentAction, vararg params: Pair<String, String?>): WebViewMessage {
        val values = LinkedHashMap<String, String>()
        values["actionType"] = paymentAction.name.replaceFirstChar { it.lowercaseChar() }
        params.forEach { (key, value) ->
            if (value != null) {
                values[key] = value
            }
        }
        return WebViewMessage("actionToComponent", SENDER, RECEIVER, UUID.randomUUID().toString(), values)
    }
}
